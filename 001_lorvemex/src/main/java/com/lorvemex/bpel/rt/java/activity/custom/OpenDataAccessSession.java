/*
 * Creates a data access session from CrossTxDataAccessContext and stores it on the activity
 * context. CloseDataAccessSession later reads, clears and closes it from there.
 */
package com.lorvemex.bpel.rt.java.activity.custom;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.core.database.CrossTxDataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class OpenDataAccessSession extends
		Activity {

	private static Logger logger = Logger
			.getLogger(OpenDataAccessSession.class.getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvemex.bpel.rt.java.activity.Activity#execute(com.lorvemex.bpel.rt
	 * .context.IActivityInstructionContext,
	 * com.lorvemex.bpel.rt.context.IScopeContext)
	 */
	@Override
	protected IExecutionResult execute(
			IActivityInstructionContext activityContext,
			IScopeContext scopeContext) {
		IDataAccessSession das = CrossTxDataAccessContext
				.createDataAccessSession();
		// This overwrites whatever session the context held before.
		activityContext.setDataAccessSession(das);

		logger.log(300, "DataAccessSession created at "
				+ this.getDefinition().getSignature());
		// Control returns to the parent only after the session is stored, so later activities
		// sharing this context can use it.
		return doReturn(parent, this, activityContext, scopeContext);
	}

}
