package com.lorvemex.core.queues;

/**
 * Delivers the data of a queue to its listeners.
 */
public interface IQueueReader {

    /**
     * Adds a listener; it is told the queue's status at once and then receives every item written
     * from now on (and those not yet delivered).
     */
    void addListener(IQueueReaderListener listener) throws QueueException;
}
