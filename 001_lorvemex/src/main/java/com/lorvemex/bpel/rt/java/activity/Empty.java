/*
 * Does nothing but log at level 300 and hand control straight back to its parent in the same scope
 * context.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class Empty extends Activity {
	private static Logger logger = Logger.getLogger(Empty.class);

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext) {
		logger.log(300, "Empty activity executed!!");
		// Returning to the parent is what lets the parent go on.
		return doReturn(parent, this /* previous */, activityContext, scopeContext);
	}
}
