package com.lorvemex.core.entities;

/**
 * Thrown when an XML document cannot be read into objects.
 */
public class XMLParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message and its cause.
     */
    public XMLParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
