package com.lorvemex.core.executor;

/**
 * Failure of a lifecycle step (init, start, stop, destroy) of an {@link ILifecycleSupport}.
 */
public class LifecycleException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public LifecycleException(String message) {
		super(message);
	}

	/**
	 * Creates the exception from its cause.
	 */
	public LifecycleException(Throwable cause) {
		super(cause);
	}
}
