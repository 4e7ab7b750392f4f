package com.lorvemex.core.executor.context;

import com.lorvemex.core.database.IDataAccessSession;

/**
 * The context an instruction runs against. It can carry a data access session that spans several
 * instructions.
 */
public interface IRuntimeContext {

	/**
	 * Returns the data access session held by this context, or null.
	 */
	IDataAccessSession getDataAccessSession();

	/**
	 * Sets the data access session held by this context; null releases it.
	 */
	void setDataAccessSession(IDataAccessSession dataAccessSession);
}
