package com.lorvemex.core.application.process;

/**
 * Thrown when application process data holds no item of the requested name.
 */
public class NoApplicationDataElementException extends ApplicationProcessException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception for the name of the missing item.
     */
    public NoApplicationDataElementException(String name) {
        super("No application data element named '" + name + "'");
    }
}
