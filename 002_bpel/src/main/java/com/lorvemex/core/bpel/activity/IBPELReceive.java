package com.lorvemex.core.bpel.activity;

/**
 * The receive activity.
 */
public interface IBPELReceive extends IBPELLinkedActivity, IBPELMessageEndpoint {

    /**
     * Tells whether the message creates a process instance.
     */
    boolean isCreateInstance();
}
