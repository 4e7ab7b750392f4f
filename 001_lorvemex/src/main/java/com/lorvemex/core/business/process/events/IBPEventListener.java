package com.lorvemex.core.business.process.events;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A business process activity waiting for an event.
 */
public interface IBPEventListener extends IKeyedEntity<IBPEventListenerKey>
{
    /**
     * @param status    the new state of the listener, "ACTIVE" or "INACTIVE".
     */
    public void setStatus(String status);

    /**
     * @return the data an event must carry, with equal values, to wake the listener; null or
     *         empty for none.
     */
    public IApplicationProcessData getEventData();

    /**
     * @param eventData     the data an event must carry to wake the listener.
     * @throws ApplicationProcessException if the data cannot be copied.
     */
    public void setEventData(IApplicationProcessData eventData) throws ApplicationProcessException;
}
