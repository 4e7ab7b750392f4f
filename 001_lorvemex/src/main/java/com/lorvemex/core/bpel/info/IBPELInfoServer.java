package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;

import javax.xml.namespace.QName;

/**
 * The server of BPEL infos. List filters: ProcessName, ProcessVersion, Container, ArtefactId.
 */
public interface IBPELInfoServer extends IDBServer<IBPELInfoKey, IKeyedEntity<IBPELInfoKey>>
{
    /** The QName this server is found by. */
    public static final QName SERVER_QNAME = new QName("http://www.lorvemex.com/core", "bpelInfoServer", "core");
}
