/*
 * Holds a toPart's two mandatory attributes, the part name and the source variable name.
 * Documentation, foreign elements and foreign attributes are inherited from
 * TExtensibleElementsImpl.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TToPart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A b4p toPart: inserts a process variable into a part of the task's input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tToPart")
public class TToPartImpl
    extends TExtensibleElementsImpl
    implements TToPart
{

    /**
     * required only marks the attribute as mandatory in the schema; setPart and setFromVariable
     * store null without a check.
     */
    @XmlAttribute(required = true)
    protected String part;

    @XmlAttribute(required = true)
    protected String fromVariable;

    @Override
    public String getPart() {
        return part;
    }

    @Override
    public void setPart(String value) {
        this.part = value;
    }

    @Override
    public String getFromVariable() {
        return fromVariable;
    }

    @Override
    public void setFromVariable(String value) {
        this.fromVariable = value;
    }

}
