/*
 * Endpoint reference for a port reached with SOAP over HTTP, adding the URL to the shared service,
 * port and binding fields and binding to the qualified soapHttpEndpoint element.
 */
package com.lorvemex.core.webService.epr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SOAP over HTTP endpoint reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoapHttpEndpoint")
@XmlRootElement(name = "soapHttpEndpoint")
public class SoapHttpEndpoint extends ServiceEndpointReference implements ISoapHttpEndpoint {

    private static final long serialVersionUID = 1L;

    /**
     * Marshals as a child element; the value is stored as given, with no check.
     */
    @XmlElement
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
