package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A scheduled process invoke request kept by the scheduler until it has run.
 */
public interface IScheduledJob extends IScheduledProcessInvokeRequest, IKeyedEntity<IScheduledJobKey>
{
}
