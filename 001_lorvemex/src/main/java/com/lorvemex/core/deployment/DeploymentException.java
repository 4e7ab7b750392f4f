package com.lorvemex.core.deployment;

/**
 * A deployment step failed.
 */
public class DeploymentException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public DeploymentException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause why
     */
    public DeploymentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause why
     */
    public DeploymentException(Throwable cause) {
        super(cause);
    }
}
