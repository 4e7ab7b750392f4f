package com.lorvemex.core.business.process;

/**
 * The state of a business process activity instance.
 */
public enum BPActivityInstanceStatus
{
    /** The activity is running and waits to be completed. */
    STARTED,
    /** The activity has been completed. */
    COMPLETED
}
