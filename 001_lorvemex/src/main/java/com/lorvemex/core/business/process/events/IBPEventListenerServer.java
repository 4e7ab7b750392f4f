package com.lorvemex.core.business.process.events;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.LockType;

/**
 * The server of business process event listeners. List filters: Status, ContextName, EventName,
 * BusinessProcessInstanceId, ActivityInstanceId.
 */
public interface IBPEventListenerServer extends IDBServer<IBPEventListenerKey, IKeyedEntity<IBPEventListenerKey>>
{
    @Override
    public IBPEventListener load(IBPEventListenerKey key, LockType lockType) throws DatabaseException;
}
