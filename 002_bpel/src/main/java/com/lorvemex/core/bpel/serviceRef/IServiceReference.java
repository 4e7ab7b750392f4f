package com.lorvemex.core.bpel.serviceRef;

import java.io.Serializable;
import java.util.Map;

/**
 * The endpoint a partner link role is bound to. The endpoint reference is either a WSDL
 * {@code javax.wsdl.Definition} or a {@code com.lorvemex.core.webService.epr.IServiceEndpointReference}.
 */
public interface IServiceReference extends Serializable {

    /**
     * Returns the endpoint reference, or null when none is set.
     */
    Object getEndPointReference();

    /**
     * Sets the endpoint reference.
     */
    void setEndPointReference(Object endPointReference);

    /**
     * Sets the prefix to namespace map that prefixed names of this reference resolve against.
     */
    void setPrefixMap(Map<String, String> prefixMap);
}
