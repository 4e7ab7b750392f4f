/*
 * Notification bound with a required QName reference attribute, plus the priority and people
 * assignments it can override through TOverridableNotificationElementsImpl.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TLocalNotification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLocalNotification")
public class TLocalNotificationImpl
    extends TOverridableNotificationElementsImpl
    implements TLocalNotification
{

    /**
     * JAXB resolves the prefix in the attribute text against the in-scope namespaces, so the QName
     * holds a namespace URI as well as a local name.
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
