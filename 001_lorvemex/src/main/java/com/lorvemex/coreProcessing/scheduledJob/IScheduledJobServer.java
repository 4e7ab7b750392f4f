package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;

/**
 * The server of scheduled jobs. List filter: ReferenceId; ordered by runAtDateTime.
 */
public interface IScheduledJobServer extends IDBServer<IScheduledJobKey, IKeyedEntity<IScheduledJobKey>>
{
}
