package com.lorvemex.core.webService.epr;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * The address of one port of a WSDL service, with the transport details of its endpoint kind.
 */
public interface IServiceEndpointReference extends Serializable {

    /**
     * Returns the namespace of the WSDL binding to call the port with, or null to take it from the
     * WSDL port.
     */
    String getBindingNamespace();

    /**
     * Returns the WSDL port name.
     */
    String getPortName();

    /**
     * Sets the WSDL port name.
     */
    void setPortName(String portName);

    /**
     * Returns the qualified WSDL service name.
     */
    QName getServiceName();

    /**
     * Sets the qualified WSDL service name.
     */
    void setServiceName(QName serviceName);
}
