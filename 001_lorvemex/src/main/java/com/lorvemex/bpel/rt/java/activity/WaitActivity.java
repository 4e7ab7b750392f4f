package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class WaitActivity extends Activity
{
	private static Logger logger = Logger.getLogger(WaitActivity.class.getName());
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		// Every execution ends through doFail on the instruction context.
		logger.log(1000, "Not implemented!!");
		return doFail(activityContext);
	}
}
