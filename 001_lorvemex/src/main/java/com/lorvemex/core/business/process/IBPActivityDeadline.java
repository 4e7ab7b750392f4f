package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A deadline of an activity instance of a business process instance.
 */
public interface IBPActivityDeadline extends IKeyedEntity<IBPActivityDeadlineKey>
{
    /**
     * @param status    the new state of the deadline.
     */
    public void setStatus(BPActivityDeadlineStatus status);
}
