package com.lorvemex.core.webService.epr;

/**
 * An endpoint reached through an in-JVM request/response queue (MJQ).
 */
public interface IMJQEndpoint extends IServiceEndpointReference {

    /**
     * Returns the host of the queue.
     */
    String getHost();

    /**
     * Sets the host of the queue.
     */
    void setHost(String host);

    /**
     * Returns the queue name.
     */
    String getQueueName();

    /**
     * Sets the queue name.
     */
    void setQueueName(String queueName);
}
