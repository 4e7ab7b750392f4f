package com.lorvemex.core.factories;

/**
 * Thrown when no entity class is registered under a qualified name.
 */
public class UnknownEntityException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public UnknownEntityException(String message) {
        super(message);
    }
}
