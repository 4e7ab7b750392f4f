/*
 * Ends the current instruction: it sets the exit state to S_OK and passes null rather than the
 * parent as the next activity to doReturn.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class TerminateActivity extends Activity
{
	private static Logger logger = Logger.getLogger(TerminateActivity.class.getName());
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		logger.log(300, "terminate activity executed!!");
		
		activityContext.setExecutionExitState(IActivityInstructionContext.ExecutionExitState.S_OK);
		
		return doReturn(null, this, activityContext, scopeContext);
	}
}
