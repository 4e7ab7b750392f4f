/*
 * Notification sent through a partner link operation, bound with two required NCName attributes
 * and the overridable priority and people assignments it inherits.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TRemoteNotification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRemoteNotification")
public class TRemoteNotificationImpl
    extends TOverridableNotificationElementsImpl
    implements TRemoteNotification
{

    /**
     * Whitespace is collapsed on unmarshal, so partnerLink=" approver " becomes "approver".
     * required matters only for schema generation and validation, so a missing attribute leaves
     * null.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String partnerLink;
    
    /**
     * Same whitespace handling and null-on-absence as partnerLink.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String operation;

    @Override
    public String getPartnerLink() {
        return partnerLink;
    }

    @Override
    public void setPartnerLink(String value) {
        this.partnerLink = value;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    @Override
    public void setOperation(String value) {
        this.operation = value;
    }

}
