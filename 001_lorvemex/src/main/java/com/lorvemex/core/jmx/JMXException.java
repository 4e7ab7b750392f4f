package com.lorvemex.core.jmx;

/**
 * A JMX operation of the platform failed.
 */
public class JMXException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause why
     */
    public JMXException(String message, Throwable cause) {
        super(message, cause);
    }
}
