/*
 * Keeps one process-wide registry from queue names to queues, reached through getInstance; adding
 * a queue under a taken name closes the queue it displaces.
 */
package com.lorvemex.core.queues.managers;

import com.lorvemex.core.managers.ManagerException;
import com.lorvemex.core.queues.IQueue;
import com.lorvemex.core.queues.IQueueReader;
import com.lorvemex.core.queues.QueueException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JVM's one queue manager.
 */
public class QueueManager implements IQueueManager {

    private static final QueueManager INSTANCE = new QueueManager();

    private final Map<String, IQueue> queues = new ConcurrentHashMap<String, IQueue>();

    /**
     * Returns the queue manager.
     */
    public static IQueueManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void addQueue(IQueue queue) {
        // put returns the queue formerly under the name; re-adding the same instance leaves it
        // open, so registering twice is harmless.
        IQueue previous = queues.put(queue.getQueueName(), queue);
        if (previous != null && previous != queue) {
            previous.close();
        }
    }

    @Override
    public IQueue getQueue(String queueName) throws ManagerException {
        // ConcurrentHashMap rejects null keys, so a null name is turned into the not-found case
        // instead of a NullPointerException.
        IQueue queue = queueName == null ? null : queues.get(queueName);
        if (queue == null) {
            throw new ManagerException("No queue named " + queueName);
        }
        return queue;
    }

    @Override
    public IQueueReader getQueueReader(String queueName) throws ManagerException, QueueException {
        return getQueue(queueName).getReader();
    }
}
