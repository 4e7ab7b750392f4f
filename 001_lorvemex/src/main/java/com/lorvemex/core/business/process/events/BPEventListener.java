package com.lorvemex.core.business.process.events;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.XMLApplicationProcessData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A business process activity waiting for the events of a context (and name), for one process
 * instance and activity instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPEventListener", propOrder = { "listenerId", "status", "contextName", "eventName", "businessProcessInstanceId",
    "activityInstanceId", "eventData" })
@XmlRootElement(name = BPEventListener.ENTITY_NAME)
public class BPEventListener implements IBPEventListener
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpEventListener";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String listenerId;
    private String status;
    private String contextName;
    private String eventName;
    private String businessProcessInstanceId;
    private String activityInstanceId;
    private XMLApplicationProcessData eventData;

    /**
     * @return the id of the listener.
     */
    public String getListenerId()
    {
        return listenerId;
    }

    /**
     * @return the state of the listener, "ACTIVE" or "INACTIVE".
     */
    public String getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @return the context whose events the listener waits for.
     */
    public String getContextName()
    {
        return contextName;
    }

    /**
     * @return the name of the events the listener waits for; null for all of the context.
     */
    public String getEventName()
    {
        return eventName;
    }

    /**
     * @return the id of the business process instance that waits.
     */
    public String getBusinessProcessInstanceId()
    {
        return businessProcessInstanceId;
    }

    /**
     * @return the reference of the activity instance that waits.
     */
    public String getActivityInstanceId()
    {
        return activityInstanceId;
    }

    @Override
    public IApplicationProcessData getEventData()
    {
        return eventData;
    }

    /**
     * Keeps the data, or an XML-writable copy of it.
     */
    @Override
    public void setEventData(IApplicationProcessData eventData) throws ApplicationProcessException
    {
        if (eventData == null || eventData instanceof XMLApplicationProcessData)
        {
            this.eventData = (XMLApplicationProcessData) eventData;
        }
        else
        {
            this.eventData = new XMLApplicationProcessData();
            this.eventData.addAll(eventData);
        }
    }

    @Override
    public IBPEventListenerKey getKey()
    {
        return new BPEventListenerKey(listenerId);
    }

    @Override
    public void setKeyProperties(IBPEventListenerKey key)
    {
        this.listenerId = key.getListenerId();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
