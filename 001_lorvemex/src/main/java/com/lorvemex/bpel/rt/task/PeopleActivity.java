/*
 * BPEL activity that hands work to a human task and waits for the result. On normal entry it
 * suspends with the INITIATE_TASK exit state, which PeopleActivityHandler turns into a new task.
 * TaskMediator later re-enters it with a specific entry state named after the task's outcome.
 * execute maps that state to failing, returning to the parent, or leaving with a SEND_EXIT exit.
 */
package com.lorvemex.bpel.rt.task;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.core.executor.IExecutionResult;

public class PeopleActivity extends Activity
{
    public static enum PeopleActivityEntryState
    {
        TASK_ERROR,
        TASK_FAULT,
        TASK_COMPLETE,
        TASK_SKIPPED,
        PROCESS_EXIT,
        TERMINATION_SIGNALLED,
        EXPIRATION_SIGNALLED
    };

    public static enum PeopleActivityExitState
    {
        INITIATE_TASK,
        SEND_EXIT
    };

    /*
     * (non-Javadoc)
     * @see com.lorvemex.bpel.rt.java.activity.Activity#execute(com.lorvemex.bpel.rt.context.IActivityInstructionContext, com.lorvemex.bpel.rt.context.IScopeContext)
     */
    @Override
    protected IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
    {
        if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_ACTIVITY_SPECIFIC_ENTRY)
        {
            // valueOf throws IllegalArgumentException for a string that is not one of the constant
            // names, so the stored entry state must come from these constants' toString, as
            // TaskMediator sets it.
            PeopleActivityEntryState specificEntry = PeopleActivityEntryState.valueOf(activityContext.getSpecificEntryState());
            switch (specificEntry)
            {
                case TASK_ERROR:
                case TASK_FAULT:
                    // Clears any current fault before failing, so the failure carries no fault
                    // object from earlier.
                    activityContext.setCurrentFault(null);
                    return doFail(activityContext);
                case TASK_COMPLETE:
                    // Output variable has already been assigned when the task completed
                case TASK_SKIPPED:
                    return doReturn(this.getParent(), this, activityContext, scopeContext);
                case PROCESS_EXIT:
                case TERMINATION_SIGNALLED:
                case EXPIRATION_SIGNALLED:
                {
                    // SEND_EXIT makes PeopleActivityHandler report success without starting a
                    // task.
                    activityContext.setSpecificExitState(PeopleActivityExitState.SEND_EXIT.toString());
                    return doReturn(this.getParent(), this, activityContext, IActivityInstructionContext.ExecutionExitState.S_ACTIVITY_SPECIFIC_EXIT);
                }
            }
        }
        else if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_NORMAL)
        {
            activityContext.setSpecificExitState(PeopleActivityExitState.INITIATE_TASK.toString());
            return doSuspend(IActivityInstructionContext.ExecutionExitState.S_ACTIVITY_SPECIFIC_EXIT, activityContext);
        }

        // Default:
        return doReturn(parent, this, activityContext, scopeContext);
    }
}
