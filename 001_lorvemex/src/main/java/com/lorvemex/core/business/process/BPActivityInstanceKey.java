package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an activity instance record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityInstanceKey")
@XmlRootElement(name = BPActivityInstanceKey.ENTITY_NAME)
public class BPActivityInstanceKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityInstanceKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String activityInstanceReference;

    /**
     * Creates an empty key.
     */
    public BPActivityInstanceKey()
    {
    }

    /**
     * @param activityInstanceReference     the reference of the activity instance.
     */
    public BPActivityInstanceKey(String activityInstanceReference)
    {
        this.activityInstanceReference = activityInstanceReference;
    }

    /**
     * @return the reference of the activity instance.
     */
    public String getActivityInstanceReference()
    {
        return activityInstanceReference;
    }

    /**
     * @param activityInstanceReference     the reference of the activity instance.
     */
    public void setActivityInstanceReference(String activityInstanceReference)
    {
        this.activityInstanceReference = activityInstanceReference;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "ActivityInstanceReference", activityInstanceReference } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPActivityInstance.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
