/*
 * Ends the data access session held by the activity context, logging the outcome, then returns to
 * the parent through doReturn.
 */
package com.lorvemex.bpel.rt.java.activity.custom;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class CloseDataAccessSession extends Activity {

	private static Logger logger = Logger
			.getLogger(CloseDataAccessSession.class.getName());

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
		IDataAccessSession das = activityContext.getDataAccessSession();
		// The context reference is cleared before the close is attempted. If close throws, the
		// context still no longer holds the session.
		activityContext.setDataAccessSession(null);
		// A null or already closed session is skipped. A second run therefore finds null and logs
		// nothing.
		if (null != das && !das.isClosed()) {
			try {
				das.close();
				logger.log(300,
						"DataAccessSession closed at "
								+ this.getDefinition().getSignature());
			} catch (DatabaseException e) {
				// A DatabaseException is logged at level 1000 and not rethrown, so execution still
				// reaches doReturn.
				logger.log(1000,
						"CloseDataAccessSession failed to close session at "
								+ this.getDefinition().getSignature() + ":"
								+ e.getMessage());
			}
		}
		return doReturn(parent, this, activityContext, scopeContext);
	}

}
