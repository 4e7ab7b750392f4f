package com.lorvemex.core.webService;

/**
 * Stands for an exception carried as a fault part: it keeps the class name, message and stack
 * trace of the original, but only JDK types, so that it can be stored and read back where the
 * original's class (for instance one of a process archive) cannot be loaded.
 */
public class WebServiceInvocationExceptionWrapper extends Exception {

    private static final long serialVersionUID = 1L;

    private final String exceptionClassName;

    /**
     * Wraps the exception.
     */
    public WebServiceInvocationExceptionWrapper(Exception exception) {
        super(exception.getClass().getName() + ": " + exception.getMessage());
        this.exceptionClassName = exception.getClass().getName();
        setStackTrace(exception.getStackTrace());
    }

    /**
     * Returns the class name of the wrapped exception.
     */
    public String getExceptionClassName() {
        return exceptionClassName;
    }
}
