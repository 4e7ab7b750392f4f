package com.lorvemex.core.entities;

/**
 * Thrown when an object cannot be written to XML. The code, which tells the kind of failure, leads
 * the message.
 */
public class XMLSerializationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a failure code and a message.
     */
    public XMLSerializationException(int code, String message) {
        super(code + ": " + message);
    }

    /**
     * Creates the exception with a failure code, a message and its cause.
     */
    public XMLSerializationException(int code, String message, Throwable cause) {
        super(code + ": " + message, cause);
    }
}
