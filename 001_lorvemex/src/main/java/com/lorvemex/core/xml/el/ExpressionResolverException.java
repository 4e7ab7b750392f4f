package com.lorvemex.core.xml.el;

/**
 * Thrown when an expression cannot be parsed or evaluated.
 */
public class ExpressionResolverException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public ExpressionResolverException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a message and its cause.
     */
    public ExpressionResolverException(String message, Throwable cause) {
        super(message, cause);
    }
}
