package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an activity data record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityDataKey")
@XmlRootElement(name = BPActivityDataKey.ENTITY_NAME)
public class BPActivityDataKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityDataKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String activityInstanceReference;

    /**
     * Creates an empty key.
     */
    public BPActivityDataKey()
    {
    }

    /**
     * @param activityInstanceReference     the reference of the activity instance.
     */
    public BPActivityDataKey(String activityInstanceReference)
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
        return BPActivityData.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
