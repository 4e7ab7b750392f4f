package com.lorvemex.core.executor.exception;

/**
 * Thrown by a stateful instruction that cannot be bound to the runtime context it is given.
 */
public class InvalidRuntimeContext extends Exception {

	private static final long serialVersionUID = 1L;
}
