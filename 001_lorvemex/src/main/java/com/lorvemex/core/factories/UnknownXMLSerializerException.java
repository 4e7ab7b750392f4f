package com.lorvemex.core.factories;

/**
 * Thrown when no XML serializer is known for an object.
 */
public class UnknownXMLSerializerException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public UnknownXMLSerializerException(String message) {
        super(message);
    }
}
