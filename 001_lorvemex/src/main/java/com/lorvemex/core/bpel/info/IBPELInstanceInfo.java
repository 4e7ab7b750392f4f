package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

/**
 * A process instance: its context id, process, state and times.
 */
public interface IBPELInstanceInfo extends IKeyedEntity<IBPELInstanceInfoKey>
{
    public String getContextID();

    /**
     * @param contextID     the context id of the process instance.
     * @throws PropertyValidationException if the id breaks its rules.
     */
    public void setContextID(String contextID) throws PropertyValidationException;

    public Date getStartTime();

    /**
     * @param startTime     when the instance started.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setStartTime(Date startTime) throws PropertyValidationException;

    public Date getLastActiveTime();

    /**
     * @param lastActiveTime    when the instance last ran an activity.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setLastActiveTime(Date lastActiveTime) throws PropertyValidationException;

    public Date getEndTime();

    /**
     * @param endTime   when the instance ended.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setEndTime(Date endTime) throws PropertyValidationException;

    public Date getTimeToLive();

    /**
     * @param timeToLive    when the instance expires and may be killed.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setTimeToLive(Date timeToLive) throws PropertyValidationException;

    public String getState();

    /**
     * @param state     the state of the instance's scope, e.g. EXECUTING.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setState(String state) throws PropertyValidationException;

    public IBPELInfo getBpelInfo();

    /**
     * @param bpelInfo  the deployed process of the instance.
     * @throws PropertyValidationException if the value breaks its rules.
     */
    public void setBpelInfo(IBPELInfo bpelInfo) throws PropertyValidationException;
}
