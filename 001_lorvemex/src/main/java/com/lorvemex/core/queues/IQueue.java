package com.lorvemex.core.queues;

/**
 * A named in-JVM queue (MJQ): writers put data in, the listeners of its reader receive it.
 */
public interface IQueue {

    /**
     * State of a queue, as its reader's listeners are told.
     */
    enum Status {
        /** The queue accepts and delivers data. */
        OPEN,
        /** The queue is closed: writes fail and nothing more is delivered. */
        CLOSED
    }

    /**
     * Returns the queue name.
     */
    String getQueueName();

    /**
     * Returns the reader that delivers the queue's data to listeners.
     */
    IQueueReader getReader() throws QueueException;

    /**
     * Creates a writer with an identifier of its own.
     */
    IQueueWriter createWriter() throws QueueException;

    /**
     * Closes the queue.
     */
    void close();
}
