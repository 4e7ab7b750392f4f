package com.lorvemex.core.wsdl.extension.mjqueue;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * The {@code <mjq:binding/>} element of a WSDL binding: the port is reached through the core's
 * in-JVM request/response queues (MJQ).
 */
public class MJQBinding implements ExtensibilityElement, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** Namespace of the MJQ WSDL extension elements. */
    public static final String NS_URI_MJQ = "http://www.lorvemex.com/core/wsdl/mjqueue/";

    /** The binding element. */
    public static final QName QNAME = new QName(NS_URI_MJQ, "binding");

    private QName elementType = QNAME;

    private Boolean required;

    @Override
    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    @Override
    public QName getElementType() {
        return elementType;
    }

    @Override
    public void setRequired(Boolean required) {
        this.required = required;
    }

    @Override
    public Boolean getRequired() {
        return required;
    }
}
