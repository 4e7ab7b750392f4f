package com.lorvemex.core.bpel.activity;

/**
 * An onMessage branch of a pick or an event handler.
 */
public interface IBPELOnMessage extends IBPELMessageEndpoint {

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();
}
