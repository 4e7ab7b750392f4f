package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IDBServer;

/**
 * The server of activity data records. List filter: InstanceId.
 */
public interface IBPActivityDataServer extends IDBServer<BPActivityDataKey, BPActivityData>
{
    /**
     * Deletes every activity data record of a business process instance.
     * @param instanceId    the id of the business process instance.
     * @throws DatabaseException if the delete fails.
     */
    public void purge(String instanceId) throws DatabaseException;
}
