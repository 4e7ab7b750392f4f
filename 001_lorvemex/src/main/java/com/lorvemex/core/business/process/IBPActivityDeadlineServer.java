package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;

/**
 * The server of activity deadlines. List filters: ProcessInstanceId, ActivityId,
 * ActivityInstanceReference, Status, Deadline, TriggerActivityTimeout.
 */
public interface IBPActivityDeadlineServer extends IDBServer<IBPActivityDeadlineKey, IKeyedEntity<IBPActivityDeadlineKey>>
{
}
