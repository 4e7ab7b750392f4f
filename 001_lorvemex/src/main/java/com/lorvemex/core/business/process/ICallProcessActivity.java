package com.lorvemex.core.business.process;

/**
 * An activity that has a server process run, scheduled at its activation time. Times are given as
 * for {@link IHumanTaskActivity}; a setting of the activity replaces the one of its type.
 */
public interface ICallProcessActivity extends IActivity
{
    /**
     * @return true if the activity has a deadline.
     */
    public boolean getTimeoutEnabled();

    /**
     * @return the time from the reference time to the run, or null for none.
     */
    public String getActivationDelay();

    /**
     * @return the time from the activation to the deadline, or null.
     */
    public String getTimeout();
}
