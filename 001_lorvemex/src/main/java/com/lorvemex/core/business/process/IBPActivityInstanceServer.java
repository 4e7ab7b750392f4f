package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IDBServer;

/**
 * The server of activity instance records. List filters: InstanceId, ActivityInstanceReference.
 */
public interface IBPActivityInstanceServer extends IDBServer<BPActivityInstanceKey, BPActivityInstance>
{
    /**
     * Deletes every activity instance record of a business process instance.
     * @param instanceId    the id of the business process instance.
     * @throws DatabaseException if the delete fails.
     */
    public void purge(String instanceId) throws DatabaseException;
}
