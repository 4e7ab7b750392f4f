package com.lorvemex.core.webService.epr;

/**
 * An endpoint reached with SOAP over HTTP.
 */
public interface ISoapHttpEndpoint extends IServiceEndpointReference {

    /**
     * Returns the HTTP address of the endpoint.
     */
    String getUrl();

    /**
     * Sets the HTTP address of the endpoint.
     */
    void setUrl(String url);
}
