package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process instance record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPInstanceKey")
@XmlRootElement(name = BPInstanceKey.ENTITY_NAME)
public class BPInstanceKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpInstanceKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String instanceId;

    /**
     * Creates an empty key.
     */
    public BPInstanceKey()
    {
    }

    /**
     * @param instanceId    the id of the business process instance.
     */
    public BPInstanceKey(String instanceId)
    {
        this.instanceId = instanceId;
    }

    /**
     * @return the id of the business process instance.
     */
    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * @param instanceId    the id of the business process instance.
     */
    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "InstanceId", instanceId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPInstance.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
