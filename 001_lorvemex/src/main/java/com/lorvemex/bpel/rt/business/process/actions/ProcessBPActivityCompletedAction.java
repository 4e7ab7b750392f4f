/*
 * Handles completion of a business process activity by running two other actions in order on the
 * same input and output data. It first updates achieved activity deadlines, then deactivates the
 * activity's event listeners. The first outcome other than Success is returned at once, and the
 * remaining step is skipped.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * These three ids are passed, through the shared input data, to both delegated actions.
 */
@Inputs ({
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessInstanceId",
        type = String.class,
        required = true),
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessActivityId",
        type = String.class,
        required = true),
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessActivityInstanceRef",
        type = String.class,
        required = true)
    })
@Outcomes ({"Success"})
public class ProcessBPActivityCompletedAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    public ProcessBPActivityCompletedAction() {
        // Nothing to be done here
    }
    
    @Override
    public IApplicationProcessOutcome execute (IApplicationProcessData inputData,
            IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException {
        
        IApplicationProcessOutcome outcome = null;

        // Update any activity deadline achievements

        UpdateAchievedBPActivityDeadlinesAction updateAchieved =
            new UpdateAchievedBPActivityDeadlinesAction();
        // Deadlines are updated before listeners are deactivated. If the update does not return
        // Success, the listeners are left as they are.
        outcome = updateAchieved.execute(inputData, outputData);
        if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(outcome)) {
            return outcome;
        }
        
        // Stop any listeners for this activity
        
        DeactivateBPEventListenersAction deactivateListeners =
            new DeactivateBPEventListenersAction();
        // Runs only after the deadline update returned Success.
        outcome = deactivateListeners.execute(inputData, outputData);
        if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(outcome)) {
            return outcome;
        }
        
        // Reached only when both steps returned Success.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
