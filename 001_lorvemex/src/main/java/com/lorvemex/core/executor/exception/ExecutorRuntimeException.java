package com.lorvemex.core.executor.exception;

/**
 * Unchecked failure raised while an executor runs an instruction, or when an executor cannot
 * accept one.
 */
public class ExecutorRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message and its cause.
	 */
	public ExecutorRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
