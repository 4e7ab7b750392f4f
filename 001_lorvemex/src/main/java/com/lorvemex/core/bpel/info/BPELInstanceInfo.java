/*
 * Records one process instance as a JAXB-bound entity keyed by its context id alone, with its
 * state, four timestamps and the deployed process it runs. The key holds only contextID, so getKey
 * and setKeyProperties move just that field, and everything else is ordinary data. The nested
 * bpelInfo is written in full inside this element, not as a key reference.
 */
package com.lorvemex.core.bpel.info;

import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A process instance record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELInstanceInfo", propOrder = { "contextID", "state", "startTime", "lastActiveTime", "endTime", "timeToLive", "bpelInfo" })
@XmlRootElement(name = BPELInstanceInfo.ENTITY_NAME)
public class BPELInstanceInfo implements IBPELInstanceInfo
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpelInstanceInfo";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String contextID;
    private String state;
    private Date startTime;
    private Date lastActiveTime;
    private Date endTime;
    private Date timeToLive;

    // Declared by interface, so type names BPELInfo as the class JAXB creates on reading; the
    // nested element carries the whole BPELInfo, its artefact key included.
    @XmlElement(type = BPELInfo.class)
    private IBPELInfo bpelInfo;

    @Override
    public IBPELInstanceInfoKey getKey()
    {
        // A new key is made on each call; because BPELInstanceInfoKey.setContextID calls
        // markDirty, the returned key is already marked dirty.
        BPELInstanceInfoKey key = new BPELInstanceInfoKey();
        key.setContextID(contextID);
        return key;
    }

    @Override
    public void setKeyProperties(IBPELInstanceInfoKey key)
    {
        // Only the context id comes from the key; state, times and bpelInfo are left unchanged.
        this.contextID = key.getContextID();
    }

    @Override
    public String getContextID()
    {
        return contextID;
    }

    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setContextID(String contextID)
    {
        this.contextID = contextID;
    }

    @Override
    public Date getStartTime()
    {
        return startTime;
    }

    @Override
    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    @Override
    public Date getLastActiveTime()
    {
        return lastActiveTime;
    }

    @Override
    public void setLastActiveTime(Date lastActiveTime)
    {
        this.lastActiveTime = lastActiveTime;
    }

    @Override
    public Date getEndTime()
    {
        return endTime;
    }

    @Override
    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    // The value is a Date, so it marks a point in time, not a length of time.
    @Override
    public Date getTimeToLive()
    {
        return timeToLive;
    }

    @Override
    public void setTimeToLive(Date timeToLive)
    {
        this.timeToLive = timeToLive;
    }

    @Override
    public String getState()
    {
        return state;
    }

    // Unlike contextID, state has no @Required, so null is accepted; the 64 limit matches the
    // width of the State column.
    @Override
    @ValidateString(maxLength = 64)
    public void setState(String state)
    {
        this.state = state;
    }

    @Override
    public IBPELInfo getBpelInfo()
    {
        return bpelInfo;
    }

    @Override
    public void setBpelInfo(IBPELInfo bpelInfo)
    {
        this.bpelInfo = bpelInfo;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
