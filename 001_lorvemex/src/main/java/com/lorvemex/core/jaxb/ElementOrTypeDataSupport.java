package com.lorvemex.core.jaxb;

import com.lorvemex.core.utilities.DomUtil;
import com.lorvemex.core.utilities.Logger;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds an element or type value (an Axiom element, a JAXB object or a simple value) so that it
 * can be stored with JAXB: the value is written as its XML text, together with its class name,
 * and turned back into an object of that class when read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementOrTypeDataSupport", namespace = "http://www.lorvemex.com/core", propOrder = {"dataInternal"})
public class ElementOrTypeDataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ElementOrTypeDataSupport.class);

    /** The value held. */
    @XmlTransient
    protected Object data;

    /** The class of the value, used to read it back. */
    @XmlAttribute
    protected String className;

    /**
     * Returns the value held.
     */
    public Object getData() {
        return data;
    }

    /**
     * Sets the value held.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Returns the class name of the value.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the class name the value is read back as.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The stored form of the value: its XML text for Axiom elements and JAXB objects, else the
     * value itself.
     */
    @XmlElement(name = "data")
    protected Object getDataInternal() {
        if (data == null) {
            return null;
        }
        String xml = DomUtil.convertJavaToXML(data);
        return xml != null ? xml : data;
    }

    /**
     * Reads the stored form back into an object of the recorded class; values that are not XML
     * text of an element class are kept as read.
     */
    protected void setDataInternal(Object data) {
        this.data = data;
        if (className == null || data == null) {
            return;
        }
        try {
            Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Object value = DomUtil.convertXMLtoJava(type, data);
            if (value != null) {
                this.data = value;
            }
        } catch (ClassNotFoundException e) {
            logger.log(1000, "Cannot load the class " + className + " of a stored value", e);
        }
    }
}
