package com.lorvemex.core.business.process.events;

import com.lorvemex.core.application.process.IApplicationProcessData;

/**
 * An event raised to business processes: it wakes the active listeners of its context and name,
 * limited to one process instance or activity instance when it names them.
 */
public interface IBPEvent
{
    /**
     * @return the context the event belongs to.
     */
    public String getContextName();

    /**
     * @return the name of the event, or null.
     */
    public String getEventName();

    /**
     * @return the business process instance the event is for, or null for any.
     */
    public String getBusinessProcessInstanceId();

    /**
     * @return the activity instance the event is for, or null for any.
     */
    public String getActivityInstanceId();

    /**
     * @return the data the event carries, or null; listeners are matched against it.
     */
    public IApplicationProcessData getEventData();
}
