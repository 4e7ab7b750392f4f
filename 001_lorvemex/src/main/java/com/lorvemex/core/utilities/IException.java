package com.lorvemex.core.utilities;

/**
 * An exception of the platform that can be reported to a user: it carries a message.
 */
public interface IException {

    /**
     * Returns the message of the exception.
     */
    String getMessage();
}
