package com.lorvemex.core.queues.managers;

import com.lorvemex.core.managers.ManagerException;
import com.lorvemex.core.queues.IQueue;
import com.lorvemex.core.queues.IQueueReader;
import com.lorvemex.core.queues.QueueException;

/**
 * Holds the JVM's queues by name.
 */
public interface IQueueManager {

    /**
     * Registers the queue under its name; a queue registered before under that name is closed.
     */
    void addQueue(IQueue queue);

    /**
     * Returns the queue of that name.
     */
    IQueue getQueue(String queueName) throws ManagerException;

    /**
     * Returns the reader of the named queue.
     */
    IQueueReader getQueueReader(String queueName) throws ManagerException, QueueException;
}
