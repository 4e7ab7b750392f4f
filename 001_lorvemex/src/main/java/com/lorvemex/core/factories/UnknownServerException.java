package com.lorvemex.core.factories;

/**
 * Raised when no server is defined for a QName, or the defined server cannot be made.
 */
public class UnknownServerException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message   what is missing.
     */
    public UnknownServerException(String message)
    {
        super(message);
    }
}
