package com.lorvemex.core.queues;

/**
 * Reader of a request/response queue: each request arrives with its writer's identifier, which
 * selects the writer that answers it.
 */
public interface IRequestResponseQueueReader extends IQueueReader {

    /**
     * Returns the writer that sends responses to the requester of that writer identifier.
     */
    IQueueWriter getResponseWriter(String requestWriterID) throws QueueException;
}
