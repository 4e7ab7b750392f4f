package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel2.activity.BPEL2Wait;
import com.lorvemex.core.bpel.activity.IBPELWait;
import com.lorvemex.core.bpel1_1.activity.IBPELWait1_1;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.Arrays;

/**
 * Wait activity: waits on the alarm executor for the duration (for) or until the deadline (until),
 * parked with S_WAKEUP; the alarm resumes it with S_ALARM_FIRED and it returns to its parent.
 */
public class WaitActivity extends AlarmHandlerActivity
{
	private static Logger logger = Logger.getLogger(WaitActivity.class.getName());
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_ALARM_FIRED) {
			return doReturn(parent, this, activityContext, scopeContext);
		}
		IBPELWait wait = (IBPELWait) definition;
		long delay;
		try {
			if (wait instanceof BPEL2Wait) {
				delay = selectAlarmExpression(((BPEL2Wait) wait).getFor(), ((BPEL2Wait) wait).getUntil(),
						wait.getPrefixMap(), scopeContext);
			} else {
				delay = selectAlarmExpression(((IBPELWait1_1) wait).getFor(), ((IBPELWait1_1) wait).getUntil(),
						wait.getPrefixMap(), scopeContext);
			}
		} catch (ExpressionResolverException e) {
			logger.log(1000, "Wait '" + wait.getName() + "' at " + wait.getSignature() + " cannot evaluate its time", e);
			return doFail(activityContext);
		}
		// A deadline already passed ends the wait at once.
		if (delay <= 0) {
			return doReturn(parent, this, activityContext, scopeContext);
		}
		submitToAlarmExecutor(activityContext, scopeContext, Arrays.<Object>asList(wait, delay));
		return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAKEUP, activityContext);
	}
}
