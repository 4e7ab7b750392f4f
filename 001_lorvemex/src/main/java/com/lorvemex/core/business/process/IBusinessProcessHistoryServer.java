package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IDBServer;

/**
 * The server of business process history entries. List filter: ProcessInstanceId.
 */
public interface IBusinessProcessHistoryServer extends IDBServer<BusinessProcessHistoryKey, BusinessProcessHistory>
{
    /**
     * Deletes every history entry of a business process instance.
     * @param processInstanceId     the id of the business process instance.
     * @throws DatabaseException if the delete fails.
     */
    public void purge(String processInstanceId) throws DatabaseException;
}
