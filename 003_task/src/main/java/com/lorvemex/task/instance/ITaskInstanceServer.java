package com.lorvemex.task.instance;

import com.lorvemex.core.servers.IDBServer;

import javax.xml.namespace.QName;

/**
 * The server of task instances. List filters: Status, ActivationTime, ExpirationTime.
 */
public interface ITaskInstanceServer extends IDBServer<TaskInstanceKey, TaskInstance>
{
    /** The QName this server is found by. */
    public static final QName SERVER_QNAME = new QName("http://www.lorvemex.com/core", "taskInstanceServer", "core");
}
