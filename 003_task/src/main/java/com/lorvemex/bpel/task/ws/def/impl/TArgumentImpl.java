/*
 * Binds a JAXB argument element: its name attribute goes into a field, and every other attribute
 * on the element goes into a map keyed by qualified name.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TArgument;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A b4p argument: a required name and attributes of other namespaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tArgument")
public class TArgumentImpl
    implements TArgument
{

    @XmlAttribute(required = true)
    protected String name;

    /**
     * Created up front so getOtherAttributes never returns null; JAXB puts every unbound attribute
     * here.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String value) {
        this.name = value;
    }

    @Override
    public Map<QName, String> getOtherAttributes() {
        // Returns the live map, so callers change the attributes in place.
        return otherAttributes;
    }

}
