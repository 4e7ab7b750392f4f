/*
 * Holds a business process instance record whose only property is its instance id, which also
 * forms its key.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The database record of a business process instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPInstance")
@XmlRootElement(name = BPInstance.ENTITY_NAME)
public class BPInstance implements IKeyedEntity<BPInstanceKey>
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpInstance";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The field that the Instance_Id key column of table BPInstance maps by name.
     */
    private String instanceId;

    /**
     * @return the id of the business process instance.
     */
    public String getInstanceId()
    {
        return instanceId;
    }

    @Override
    public BPInstanceKey getKey()
    {
        // Builds a new key on each call from instanceId, so the key always carries the record's
        // current id, null included.
        return new BPInstanceKey(instanceId);
    }

    @Override
    public void setKeyProperties(BPInstanceKey key)
    {
        // Copies the id back from the key; a null key throws NullPointerException.
        this.instanceId = key.getInstanceId();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
