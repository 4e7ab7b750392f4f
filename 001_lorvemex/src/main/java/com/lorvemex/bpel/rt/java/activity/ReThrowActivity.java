/*
 * Ends the rethrow activity with no next activity and exit state S_RETHROW, leaving the handling
 * of that state to the caller of execute.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;

/**
 * Rethrow activity implementation.
 * 
 */
public class ReThrowActivity extends Activity {

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        return doReturn(null, this, activityContext, IActivityInstructionContext.ExecutionExitState.S_RETHROW);
    }
}
