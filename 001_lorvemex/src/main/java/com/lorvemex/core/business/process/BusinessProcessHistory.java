package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A history entry of a business process instance: an activity instance it has run.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessHistory", propOrder = { "activityInstanceRef", "processInstanceId", "activityId" })
@XmlRootElement(name = BusinessProcessHistory.ENTITY_NAME)
public class BusinessProcessHistory implements IKeyedEntity<BusinessProcessHistoryKey>
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "businessProcessHistory";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String activityInstanceRef;
    private String processInstanceId;
    private String activityId;

    /**
     * @return the reference of the activity instance (the task id of a human activity).
     */
    public String getActivityInstanceRef()
    {
        return activityInstanceRef;
    }

    /**
     * @return the id of the business process instance.
     */
    public String getProcessInstanceId()
    {
        return processInstanceId;
    }

    /**
     * @return the id of the activity.
     */
    public String getActivityId()
    {
        return activityId;
    }

    @Override
    public BusinessProcessHistoryKey getKey()
    {
        return new BusinessProcessHistoryKey(activityInstanceRef);
    }

    @Override
    public void setKeyProperties(BusinessProcessHistoryKey key)
    {
        this.activityInstanceRef = key.getActivityInstanceRef();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
