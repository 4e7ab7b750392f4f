package com.lorvemex.core.webService;

/**
 * A web service call failed or answered with a fault; the fault data says which.
 */
public class WebServiceInvocationException extends Exception {

    private static final long serialVersionUID = 1L;

    private WSFaultData faultData;

    /**
     * Creates the exception for a fault answer or a failure.
     */
    public WebServiceInvocationException(String message, WSFaultData faultData, Throwable cause) {
        super(message, cause);
        this.faultData = faultData;
    }

    /**
     * Returns the fault data.
     */
    public WSFaultData getFaultData() {
        return faultData;
    }

    /**
     * Replaces the fault data.
     */
    public void setFaultData(WSFaultData faultData) {
        this.faultData = faultData;
    }
}
