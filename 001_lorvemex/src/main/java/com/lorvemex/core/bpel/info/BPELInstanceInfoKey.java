/*
 * Key of a BPEL instance info, holding only the process instance's context id as an XML attribute.
 * The setter calls markDirty after each change, and getComponents reports the single component
 * under the label ContextID. getKeyedEntityQName points back at BPELInstanceInfo.
 */
package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a BPEL instance info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELInstanceInfoKey")
@XmlRootElement(name = BPELInstanceInfoKey.ENTITY_NAME)
public class BPELInstanceInfoKey extends BaseEntityKey implements IBPELInstanceInfoKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpelInstanceInfoKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String contextID;

    @Override
    public String getContextID()
    {
        return contextID;
    }

    @Override
    public void setContextID(String contextID)
    {
        this.contextID = contextID;
        // markDirty runs after the assignment on every call, even when the new value equals the
        // old one.
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "ContextID", contextID } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPELInstanceInfo.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
