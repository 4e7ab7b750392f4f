/*
 * Holds a fromPart's two mandatory attributes, the part name and the target variable name.
 * Documentation, foreign elements and foreign attributes are inherited from
 * TExtensibleElementsImpl.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TFromPart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A b4p fromPart: copies a part of the task's output into a process variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFromPart")
public class TFromPartImpl
    extends TExtensibleElementsImpl
    implements TFromPart
{

    /**
     * required only marks the attribute as mandatory in the schema; setPart and setToVariable
     * store null without a check.
     */
    @XmlAttribute(required = true)
    protected String part;

    @XmlAttribute(required = true)
    protected String toVariable;

    @Override
    public String getPart() {
        return part;
    }

    @Override
    public void setPart(String value) {
        this.part = value;
    }

    @Override
    public String getToVariable() {
        return toVariable;
    }

    @Override
    public void setToVariable(String value) {
        this.toVariable = value;
    }

}
