/*
 * Maps the core properties document to JAXB. The root element is named by
 * ICorePropertyConfigs.CONFIG_ID in the core namespace, and its content and property lookup come
 * from PropertyConfigs, read through fields.
 */
package com.lorvemex.core.config;

import com.lorvemex.core.utilities.PropertyConfigs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The core properties document: <code>&lt;core:coreConfigs&gt;</code> with
 * <code>&lt;core:property name value/&gt;</code> children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoreConfigs", namespace = PropertyMap.NAMESPACE)
@XmlRootElement(name = ICorePropertyConfigs.CONFIG_ID, namespace = PropertyMap.NAMESPACE)
public class CorePropertyConfigs extends PropertyConfigs implements ICorePropertyConfigs {

    /**
     * Instances serialized with a different value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

}
