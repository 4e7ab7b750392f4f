package com.lorvemex.core.queues;

/**
 * Receives the data and status changes of a queue.
 */
public interface IQueueReaderListener {

    /**
     * Receives one item and the identifier of the writer that wrote it.
     */
    void queueData(Object data, String writerID) throws QueueException;

    /**
     * Receives the queue's status.
     */
    void queueStatus(IQueue.Status status) throws QueueException;
}
