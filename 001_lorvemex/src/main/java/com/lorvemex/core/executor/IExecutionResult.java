package com.lorvemex.core.executor;

/**
 * The outcome of running one instruction.
 */
public interface IExecutionResult {

	/**
	 * Returns the result code, e.g. {@link ExecutionResult#EXECUTION_SUCCESS}.
	 */
	int getResultCode();
}
