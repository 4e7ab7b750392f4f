/*
 * An activity read from XML through JAXB field access. The propOrder fixes the child order as
 * activityId, name, metaData, and the getters return the fields as read. It also serves as an
 * entity with its own QName, and ENTITY_DATA_TYPE names the data item that holds the current
 * activity.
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
 * An activity of a business process, as read from XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Activity", propOrder = { "activityId", "name", "metaData" })
@XmlRootElement(name = Activity.ENTITY_NAME)
public class Activity implements IActivity, IEntity
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "activity";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /** The data item holding the activity being run. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
        "lorvemex.core.business.process.Activity", IActivity.class.getName());

    // Each field stays null when its element is absent. metaData is bound as ActivityMetaData and
    // returned through the interface.
    private String activityId;
    private String name;
    private ActivityMetaData metaData;

    @Override
    public String getActivityId()
    {
        return activityId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public IActivityMetaData getMetaData()
    {
        return metaData;
    }

    // Returns the one shared QName in the core namespace.
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
