package com.lorvemex.core.utilities;

import com.lorvemex.core.config.IPropertyConfigs;
import com.lorvemex.core.config.PropertyMap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the configuration documents: named properties, plus the ids of the registered
 * configurations that placeholders in the document's values are resolved against (see
 * {@link StringUtils#resolvePlaceholders}).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyConfigs", namespace = PropertyMap.NAMESPACE)
public class PropertyConfigs extends PropertyMap implements IPropertyConfigs {

    private static final long serialVersionUID = 1L;

    @XmlTransient
    private List<String> sourceConfigIds = new ArrayList<String>();

    /**
     * Returns the live list of configuration ids that placeholders are resolved against.
     */
    public List<String> getSourceConfigIds() {
        return sourceConfigIds;
    }
}
