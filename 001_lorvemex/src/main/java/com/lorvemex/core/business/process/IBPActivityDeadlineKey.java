package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of an activity deadline.
 */
public interface IBPActivityDeadlineKey extends IEntityKey
{
    /**
     * @return the id of the deadline.
     */
    public String getDeadlineId();
}
