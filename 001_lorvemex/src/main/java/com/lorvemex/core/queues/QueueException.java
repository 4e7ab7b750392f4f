package com.lorvemex.core.queues;

/**
 * Failure to read from or write to a queue.
 */
public class QueueException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public QueueException(String message) {
        super(message);
    }
}
