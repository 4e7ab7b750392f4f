package com.lorvemex.core.managers;

/**
 * Failure of a core manager, such as a request for something it does not manage.
 */
public class ManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public ManagerException(String message) {
        super(message);
    }
}
