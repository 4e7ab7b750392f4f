package com.lorvemex.core.application.process;

/**
 * Failure of an application process step or of its data.
 */
public class ApplicationProcessException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public ApplicationProcessException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a message and its cause.
     */
    public ApplicationProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates the exception for a cause.
     */
    public ApplicationProcessException(Throwable cause) {
        super(cause);
    }
}
