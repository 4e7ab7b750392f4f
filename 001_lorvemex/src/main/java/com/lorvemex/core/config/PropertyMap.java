package com.lorvemex.core.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named text properties, written as <code>&lt;core:property name="..." value="..."/&gt;</code>
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyMap", namespace = PropertyMap.NAMESPACE)
public class PropertyMap implements IPropertyMap {

    private static final long serialVersionUID = 1L;

    /** Namespace of the core configuration documents. */
    public static final String NAMESPACE = "http://www.lorvemex.com/core";

    @XmlElement(name = "property", namespace = NAMESPACE)
    private List<Property> properties = new ArrayList<Property>();

    /**
     * One name and value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Property", namespace = NAMESPACE)
    public static class Property implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        @XmlAttribute(required = true)
        private String name;

        @XmlAttribute
        private String value;
    }

    /**
     * Returns the value of the property; when the name is set more than once, the last one counts.
     */
    public String getProperty(String name) {
        String value = null;
        for (Property property : properties) {
            if (property.name != null && property.name.equals(name)) {
                value = property.value;
            }
        }
        return value;
    }
}
