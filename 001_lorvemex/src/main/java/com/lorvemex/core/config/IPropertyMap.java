package com.lorvemex.core.config;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * A set of named text properties.
 */
public interface IPropertyMap extends IXMLSerializable {

    /**
     * Returns the value of the property, or null when it is not set.
     */
    String getProperty(String name);
}
