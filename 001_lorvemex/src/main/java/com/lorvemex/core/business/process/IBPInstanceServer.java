package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IDBServer;

/**
 * The server of business process instance records.
 */
public interface IBPInstanceServer extends IDBServer<BPInstanceKey, BPInstance>
{
}
