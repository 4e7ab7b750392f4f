package com.lorvemex.core.application.process;

import com.lorvemex.core.utilities.IException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * An error a step reports through its output data: the message bundle and key of the text to
 * show, and the exception behind it if any.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorDetails", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "errorDetails", namespace = "http://www.lorvemex.com/core")
public class ErrorDetails implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The data type under which steps output their error details.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType("lorvemex.core.ErrorDetails", ErrorDetails.class.getName());

    @XmlAttribute
    private String bundleName;

    @XmlAttribute
    private String messageKey;

    @XmlTransient
    private IException exception;

    /**
     * For JAXB.
     */
    protected ErrorDetails() {
    }

    /**
     * Creates error details for a message of a bundle.
     */
    public ErrorDetails(String bundleName, String messageKey) {
        this(bundleName, messageKey, null);
    }

    /**
     * Creates error details for a message of a bundle, with the exception behind it (may be null).
     */
    public ErrorDetails(String bundleName, String messageKey, IException exception) {
        this.bundleName = bundleName;
        this.messageKey = messageKey;
        this.exception = exception;
    }

    /** Returns the name of the message bundle. */
    public String getBundleName() {
        return bundleName;
    }

    /** Returns the message key within the bundle. */
    public String getMessageKey() {
        return messageKey;
    }

    /** Returns the exception behind the error, or null. */
    public IException getException() {
        return exception;
    }
}
