/*
 * An activity type read from XML through JAXB field access. It holds only its id and identifies
 * itself with its own QName in the core namespace. ENTITY_DATA_TYPE names the data item that holds
 * the type of the running activity.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An activity type, as read from XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityType")
@XmlRootElement(name = ActivityType.ENTITY_NAME)
public class ActivityType implements IActivityType<IActivity>, IEntity
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "activityType";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /** The data item holding the type of the activity being run. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
        "lorvemex.core.business.process.ActivityType", IActivityType.class.getName());

    /**
     * Stays null when the activityTypeId element is absent. The class has no setter, so only
     * unmarshalling fills it.
     */
    private String activityTypeId;

    @Override
    public String getActivityTypeId()
    {
        return activityTypeId;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
