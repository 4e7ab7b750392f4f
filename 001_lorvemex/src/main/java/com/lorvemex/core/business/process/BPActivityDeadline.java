package com.lorvemex.core.business.process;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A deadline of an activity instance: when it falls due, whether the activity then times out,
 * and its state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityDeadline", propOrder = { "deadlineId", "processInstanceId", "activityId", "activityInstanceReference", "deadline",
    "triggerActivityTimeout", "status" })
@XmlRootElement(name = BPActivityDeadline.ENTITY_NAME)
public class BPActivityDeadline implements IBPActivityDeadline
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityDeadline";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String deadlineId;
    private String processInstanceId;
    private String activityId;
    private String activityInstanceReference;
    private Date deadline;
    private boolean triggerActivityTimeout;
    private BPActivityDeadlineStatus status;

    /**
     * @return the id of the deadline.
     */
    public String getDeadlineId()
    {
        return deadlineId;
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

    /**
     * @return the reference of the activity instance.
     */
    public String getActivityInstanceReference()
    {
        return activityInstanceReference;
    }

    /**
     * @return when the deadline falls due.
     */
    public Date getDeadline()
    {
        return deadline;
    }

    /**
     * @return true if the activity times out when the deadline falls due.
     */
    public boolean isTriggerActivityTimeout()
    {
        return triggerActivityTimeout;
    }

    /**
     * @return the state of the deadline.
     */
    public BPActivityDeadlineStatus getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(BPActivityDeadlineStatus status)
    {
        this.status = status;
    }

    @Override
    public IBPActivityDeadlineKey getKey()
    {
        return new BPActivityDeadlineKey(deadlineId);
    }

    @Override
    public void setKeyProperties(IBPActivityDeadlineKey key)
    {
        this.deadlineId = key.getDeadlineId();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
