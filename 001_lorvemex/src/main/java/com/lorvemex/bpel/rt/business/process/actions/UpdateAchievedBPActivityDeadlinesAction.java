/*
 * Reads an activity's process instance id, activity id and activity instance reference, then hands
 * them to the inherited updateStatusWithCriteria from UpdateBPActivityDeadlineStatusAction. The
 * LIVE and ACHIEVED deadline statuses are passed with them, and that call's outcome is returned
 * unchanged. ProcessBPActivityCompletedAction runs this action as its first step when an activity
 * completes.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BPActivityDeadlineStatus;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * All three ids are marked required, and execute reads each one with getRequiredDataItem.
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
        required = true)})
@Outcomes ({"Success"})
public class UpdateAchievedBPActivityDeadlinesAction
        extends UpdateBPActivityDeadlineStatusAction 
        implements IUIAction {

    private static final long            serialVersionUID      = 1L;

    public UpdateAchievedBPActivityDeadlinesAction() {
        // Nothing to be done here.
    }

    @Override
    public IApplicationProcessOutcome execute (
        IApplicationProcessData inputData,
        IApplicationProcessData outputData) throws UIProcessException,
        ApplicationProcessException {

        // The values are passed on in the order instance id, activity id, activity instance
        // reference, which is the order the inherited call receives them.
        String bpInstanceId =
            (String)UIActionFunctions.getRequiredDataItem
                (inputData, 
                 "lorvemex.core.business.process.BusinessProcessInstanceId");
        String activityId =
            (String)UIActionFunctions.getRequiredDataItem
                (inputData, 
                 "lorvemex.core.business.process.BusinessProcessActivityId");
        String activityInstanceReference =
            (String)UIActionFunctions.getRequiredDataItem
                (inputData, 
                 "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");

        // LIVE is passed before ACHIEVED, and swapping them changes which status the inherited
        // update gets in each position. The outcome is returned as it is, and
        // ProcessBPActivityCompletedAction stops if it is not Success.
        return updateStatusWithCriteria(
                bpInstanceId, 
                activityId, 
                activityInstanceReference, 
                BPActivityDeadlineStatus.LIVE, 
                BPActivityDeadlineStatus.ACHIEVED);
    }
}
