/*
 * Releases a business process execution lock held for one activity instance. The requester,
 * process instance id and activity instance reference are read from the input data and passed to
 * the singleton BPExecutionLockManager. A rejected release is reported as the invalid-lock-request
 * outcome defined on AcquireBPExecutionLockAction instead of as an exception. Otherwise the action
 * returns Success.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.bpel.rt.business.process.BPExecutionLockManager;
import com.lorvemex.bpel.rt.business.process.InvalidBPActivityLockRequestException;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * The inputs are not marked required here, yet execute reads each one with getRequiredDataItem.
 */
@Inputs ({
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessInstanceId",
        type = String.class),
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessActivityInstanceRef",
        type = String.class),
    @Input (
        name = "lorvemex.core.business.process.LockRequester",
        type = String.class)})
@Outcomes ({
    "Success",
    "lorvemex.core.business.process.InvalidLockRequest"})
public class ReleaseBPExecutionLockAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    public ReleaseBPExecutionLockAction() {
        // Nothing to do here
    }
    
    @Override
    public IApplicationProcessOutcome execute (IApplicationProcessData inputData,
            IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException {

        // The three values together identify the lock to release, and the requester is passed
        // first to releaseLock.
        String requester =
            (String)UIActionFunctions.getRequiredDataItem (inputData,
                "lorvemex.core.business.process.LockRequester");
        String processInstanceId =
            (String)UIActionFunctions.getRequiredDataItem (inputData,
                "lorvemex.core.business.process.BusinessProcessInstanceId");
        String activityInstanceRef =
            (String)UIActionFunctions.getRequiredDataItem (inputData,
                "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");

        try {
            BPExecutionLockManager.getInstance().releaseLock(
                    requester,
                    processInstanceId, 
                    activityInstanceRef);
        } catch (InvalidBPActivityLockRequestException ex) {
            // Only InvalidBPActivityLockRequestException becomes an outcome; other exceptions from
            // releaseLock propagate to the caller. The outcome constant is shared with
            // AcquireBPExecutionLockAction, so acquire and release report an invalid request the
            // same way.
            return (AcquireBPExecutionLockAction.INVALID_LOCK_REQUEST_OUTCOME);
        }
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
