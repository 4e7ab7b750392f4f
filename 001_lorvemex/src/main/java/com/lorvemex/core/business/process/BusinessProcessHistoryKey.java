package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process history entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessHistoryKey")
@XmlRootElement(name = BusinessProcessHistoryKey.ENTITY_NAME)
public class BusinessProcessHistoryKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "businessProcessHistoryKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String activityInstanceRef;

    /**
     * Creates an empty key.
     */
    public BusinessProcessHistoryKey()
    {
    }

    /**
     * @param activityInstanceRef     the reference of the activity instance.
     */
    public BusinessProcessHistoryKey(String activityInstanceRef)
    {
        this.activityInstanceRef = activityInstanceRef;
    }

    /**
     * @return the reference of the activity instance.
     */
    public String getActivityInstanceRef()
    {
        return activityInstanceRef;
    }

    /**
     * @param activityInstanceRef     the reference of the activity instance.
     */
    public void setActivityInstanceRef(String activityInstanceRef)
    {
        this.activityInstanceRef = activityInstanceRef;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "ActivityInstanceRef", activityInstanceRef } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BusinessProcessHistory.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
