package com.lorvemex.core.wsdl.extension.mjqueue;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * The {@code <mjq:address host="..." queueName="..."/>} element of a WSDL port: where its MJQ
 * request queue is.
 */
public class MJQAddress implements ExtensibilityElement, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** The address element. */
    public static final QName QNAME = new QName(MJQBinding.NS_URI_MJQ, "address");

    private QName elementType = QNAME;

    private Boolean required;

    private String host;

    private String queueName;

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

    /** Returns the host of the queue. */
    public String getHost() {
        return host;
    }

    /** Sets the host of the queue. */
    public void setHost(String host) {
        this.host = host;
    }

    /** Returns the name of the request queue. */
    public String getQueueName() {
        return queueName;
    }

    /** Sets the name of the request queue. */
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }
}
