/*
 * Ends the running path: after logging, it sets exit state S_OK and names no next activity instead
 * of its parent.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

/**
 * The ExitActivity
 *
 */
public class ExitActivity extends Activity {

	private static Logger logger = Logger.getLogger(ExitActivity.class.getName());

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext,	IScopeContext scopeContext) {
		logger.log(300, "Exit activity executed!!");
		activityContext.setExecutionExitState(IActivityInstructionContext.ExecutionExitState.S_OK);
		// Passing null rather than parent means no enclosing activity is named to continue after
		// this one.
		return doReturn(null, this /* previous */, activityContext, scopeContext);
	}

}
