/*
 * Holds the service name, port name and binding namespace that every endpoint kind inherits. Being
 * XmlTransient, it has no XML type of its own, so its fields marshal inside each subclass's
 * element.
 */
package com.lorvemex.core.webService.epr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.namespace.QName;

/**
 * The service, port and binding part shared by every endpoint kind.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class ServiceEndpointReference implements IServiceEndpointReference {

    private static final long serialVersionUID = 1L;

    /**
     * Marshals as an element holding the qualified service name.
     */
    @XmlElement
    private QName serviceName;

    @XmlElement
    private String portName;

    /**
     * Unlike the other fields, this one is written as an XML attribute on the endpoint element;
     * when it is absent, the value stays null.
     */
    @XmlAttribute
    private String bindingNamespace;

    @Override
    public String getBindingNamespace() {
        return bindingNamespace;
    }

    /**
     * Sets the binding namespace; null lets the WSDL port decide.
     */
    public void setBindingNamespace(String bindingNamespace) {
        this.bindingNamespace = bindingNamespace;
    }

    @Override
    public String getPortName() {
        return portName;
    }

    @Override
    public void setPortName(String portName) {
        this.portName = portName;
    }

    @Override
    public QName getServiceName() {
        return serviceName;
    }

    @Override
    public void setServiceName(QName serviceName) {
        this.serviceName = serviceName;
    }
}
