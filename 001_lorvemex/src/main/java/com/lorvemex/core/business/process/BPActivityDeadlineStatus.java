package com.lorvemex.core.business.process;

/**
 * The state of an activity deadline.
 */
public enum BPActivityDeadlineStatus
{
    /** The deadline is waiting: the activity has not been completed. */
    LIVE,
    /** The activity was completed before the deadline. */
    ACHIEVED,
    /** The deadline has passed and was escalated. */
    ESCALATED
}
