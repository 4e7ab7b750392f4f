/*
 * Runs its first child once, then reports back to its parent with the S_COMPENSATE_EXIT exit
 * state. A scope attribute, keyed by the definition signature plus a suffix, tells the first call
 * apart from the return call.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.states.LiveActivityState;
import com.lorvemex.core.executor.IExecutionResult;

/**
 * The CompensationHandlerWrapperActivity
 *
 */
public class CompensationHandlerWrapperActivity extends Activity {
	/**
	 * The suffix keeps this wrapper's state apart from any attribute stored under the bare
	 * definition signature in the same scope.
	 */
	private static final String WRAPER_ID = "CompensationHandlerWrapperActivity";

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext) {
		LiveActivityState liveActivityState = (LiveActivityState) scopeContext.getAttribute(definition.getSignature() + WRAPER_ID);
		if(liveActivityState == null){
			liveActivityState = new LiveActivityState();
			scopeContext.setAttribute(definition.getSignature() + WRAPER_ID, liveActivityState);

			//start executing of child
			return doReturn(children.get(0), this /* previous */, activityContext, scopeContext);
		} else { //back from child
			// Cleared so that a later compensation of this scope starts the child again instead of
			// exiting at once.
			scopeContext.setAttribute(definition.getSignature() + WRAPER_ID, null);
			//set the state to compensate exit
			return doReturn(parent, this /* previous */, activityContext, IActivityInstructionContext.ExecutionExitState.S_COMPENSATE_EXIT);
		}
	}
}
