/*
 * Task bound with a required QName reference attribute, plus the overridable priority and people
 * assignments from TOverridableTaskElementsImpl.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TLocalTask;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLocalTask")
public class TLocalTaskImpl
    extends TOverridableTaskElementsImpl
    implements TLocalTask
{

    /**
     * The prefix is resolved against the namespaces in scope, and a missing attribute leaves null.
     */
    @XmlAttribute(required = true)
    protected QName reference;

    @Override
    public QName getReference() {
        return reference;
    }

    @Override
    public void setReference(QName value) {
        this.reference = value;
    }

}
