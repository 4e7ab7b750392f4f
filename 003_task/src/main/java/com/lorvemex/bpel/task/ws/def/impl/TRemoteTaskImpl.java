/*
 * Binds a remote task element to its partner link, operation and optional response operation. All
 * three are NCName attributes whose whitespace is collapsed when unmarshalled. The rest of the
 * content comes from TOverridableTaskElementsImpl.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TRemoteTask;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A task reached through a partner link operation; the response comes through responseOperation
 * when it is set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRemoteTask")
public class TRemoteTaskImpl
    extends TOverridableTaskElementsImpl
    implements TRemoteTask
{

    /**
     * On unmarshalling, CollapsedStringAdapter trims the value and turns inner runs of whitespace
     * into single spaces, so " myLink " is read as "myLink".
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String partnerLink;

    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String operation;

    /**
     * This attribute is not required, so getResponseOperation returns null when the element lacks
     * it.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String responseOperation;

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

    @Override
    public String getResponseOperation() {
        return responseOperation;
    }

    /**
     * The adapter acts only during unmarshalling; a value passed here is stored and written
     * unchanged.
     */
    @Override
    public void setResponseOperation(String value) {
        this.responseOperation = value;
    }

}
