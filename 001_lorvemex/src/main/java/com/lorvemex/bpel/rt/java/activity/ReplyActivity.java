/*
 * Treats a reply as a two-step send. On normal entry it suspends waiting for send completion. When
 * resumed with S_SEND_COMPLETE it returns to its parent. With S_SEND_FAILED it fails the activity.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

/**
 * Reply activity implementation.
 */
public class ReplyActivity extends Activity {

    private static Logger logger = Logger.getLogger(ReplyActivity.class.getName());

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        // The entry state set at resumption decides the step, so the same activity is entered once
        // to start the send and once to learn its outcome.
        if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_SEND_COMPLETE) {
            logger.log(300, "Reply Activity called: Entry State=" + IActivityInstructionContext.ExecutionEntryState.S_SEND_COMPLETE);
            return doReturn(parent, this, activityContext, scopeContext);
        } else if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED) {
            logger.log(300, "Reply Activity called: Entry State=" + IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED);
            return doFail(activityContext);
        } else {
            logger.log(300, "Reply Activity called: Entry State=" + IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
            // Any entry state other than the two send results starts the wait for send completion.
            return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_SEND_COMPLETION, activityContext);
        }
    }
}
