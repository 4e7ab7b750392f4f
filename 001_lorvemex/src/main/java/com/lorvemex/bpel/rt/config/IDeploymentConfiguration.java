/*
 * Declares a named deployment configuration that is also a property map; the constants hold
 * element and attribute names.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.config.IPropertyMap;
import com.lorvemex.core.entities.IEntity;

public interface IDeploymentConfiguration extends IPropertyMap, IEntity {

    public static final String PROPERTY = "property";
    public static final String ATTRIBUTE_NAME = "name";
    public static final String PROPERTY_ATTRIBUTE_NAME = "name";
    public static final String PROPERTY_ATTRIBUTE_VALUE = "value";

    public String getName();

    public void setName(String name);

}
