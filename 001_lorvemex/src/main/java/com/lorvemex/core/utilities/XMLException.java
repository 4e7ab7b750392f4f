package com.lorvemex.core.utilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the exceptions that travel as XML (fault parts, stored faults): JAXB binds the
 * message of the exception and the fields that subclasses add.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XMLException", namespace = "http://www.lorvemex.com/core")
public class XMLException extends Exception implements IException {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "message")
    private String xmlMessage;

    /**
     * Creates the exception without a message (also used by JAXB).
     */
    public XMLException() {
    }

    /**
     * Creates the exception with a message.
     */
    public XMLException(String message) {
        super(message);
        this.xmlMessage = message;
    }

    @Override
    public String getMessage() {
        return xmlMessage;
    }
}
