/*
 * Endpoint reference for a port served by a local Java class, adding the class name to the shared
 * service, port and binding fields and binding to the qualified javaEndpoint element.
 */
package com.lorvemex.core.webService.epr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Local Java class endpoint reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JavaEndpoint")
@XmlRootElement(name = "javaEndpoint")
public class JavaEndpoint extends ServiceEndpointReference implements IJavaEndpoint {

    private static final long serialVersionUID = 1L;

    /**
     * Marshals as a child element qualified in the package's core namespace.
     */
    @XmlElement
    private String className;

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public void setClassName(String className) {
        this.className = className;
    }
}
