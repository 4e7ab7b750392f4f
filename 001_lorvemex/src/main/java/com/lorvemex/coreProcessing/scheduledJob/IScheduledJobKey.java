package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a scheduled job.
 */
public interface IScheduledJobKey extends IEntityKey
{
    /**
     * @return the id of the job.
     */
    public String getJobId();
}
