package com.lorvemex.core.webService.epr;

/**
 * An endpoint served by a local Java class.
 */
public interface IJavaEndpoint extends IServiceEndpointReference {

    /**
     * Returns the name of the class that serves the port.
     */
    String getClassName();

    /**
     * Sets the name of the class that serves the port.
     */
    void setClassName(String className);
}
