/*
 * Endpoint reference for a port reached through an in-JVM queue, adding its host and queue name to
 * the shared service, port and binding fields and binding to the qualified mjqEndpoint element.
 */
package com.lorvemex.core.webService.epr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * In-JVM queue (MJQ) endpoint reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MJQEndpoint")
@XmlRootElement(name = "mjqEndpoint")
public class MJQEndpoint extends ServiceEndpointReference implements IMJQEndpoint {

    private static final long serialVersionUID = 1L;

    /**
     * Both the host and queue name marshal as child elements in the package namespace; either may
     * be null when never set.
     */
    @XmlElement
    private String host;

    @XmlElement
    private String queueName;

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }

    @Override
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }
}
