package com.lorvemex.core.executor;

/**
 * Plain result of an instruction: a result code.
 */
public class ExecutionResult implements IExecutionResult {

	/** The instruction ran as intended. */
	public static final int EXECUTION_SUCCESS = 0;
	/** The instruction failed. */
	public static final int EXECUTION_FAILED = 1;

	private final int resultCode;

	/**
	 * Creates a result with the given code.
	 */
	public ExecutionResult(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public int getResultCode() {
		return resultCode;
	}
}
