package com.lorvemex.core.business.process.events;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a business process event listener.
 */
public interface IBPEventListenerKey extends IEntityKey
{
    /**
     * @return the id of the listener.
     */
    public String getListenerId();
}
