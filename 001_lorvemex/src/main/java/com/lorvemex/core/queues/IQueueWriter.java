package com.lorvemex.core.queues;

/**
 * Writes data into a queue under an identifier of its own.
 */
public interface IQueueWriter {

    /**
     * Returns the name of the queue written to.
     */
    String getQueueName() throws QueueException;

    /**
     * Returns this writer's identifier.
     */
    String getQueueID();

    /**
     * Writes one item.
     */
    void write(Object data) throws QueueException;
}
