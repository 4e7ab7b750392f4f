package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;

import javax.xml.namespace.QName;

/**
 * The server of BPEL instance infos. List filters: contextID, ProcessName, ProcessVersion,
 * Container, State, TimeToLive, StartTime (on startTime) and EndTime (on endTime); the date
 * filters may name another date property through their variable names.
 */
public interface IBPELInstanceInfoServer extends IDBServer<IBPELInstanceInfoKey, IKeyedEntity<IBPELInstanceInfoKey>>
{
    /** The QName this server is found by. */
    public static final QName SERVER_QNAME = new QName("http://www.lorvemex.com/core", "bpelInstanceInfoServer", "core");
}
