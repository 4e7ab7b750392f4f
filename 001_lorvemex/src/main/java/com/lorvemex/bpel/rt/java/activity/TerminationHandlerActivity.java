package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class TerminationHandlerActivity extends Activity
{
	private static Logger logger = Logger.getLogger(TerminationHandlerActivity.class.getName());
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		logger.log(300, "termination handler activity executed.");
		
		// Each instruction of the enclosed scope is marked S_TERMINATE before forcedTerminate is
		// called on its last activity, if it has run one (an alarm's may not yet).
		for (IActivityInstructionContext activityInstructionContext : scopeContext.getActivityInstructionsForEnclosedScope())
		{
			activityInstructionContext.setState(IActivityInstructionContext.State.S_TERMINATE);
			if (activityInstructionContext.getLastActivity() != null)
			{
				activityInstructionContext.getLastActivity().forcedTerminate(activityInstructionContext);
			}
		}
		
		// No next activity is returned once all enclosed instructions are terminated.
		return doReturn(null, this, activityContext, scopeContext);
	}
}
