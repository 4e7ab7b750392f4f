package com.lorvemex.core.business.process;

/**
 * A human activity run as a task that is activated, and may time out, at set times.
 * <p>
 * A time setting is an xs:duration (e.g. "PT2H") or an EL expression over the process data that
 * gives a duration, a number of milliseconds or a date (see {@link BusinessProcessUtil}). A
 * setting of the activity replaces the one of its type.
 */
public interface IHumanTaskActivity extends IHumanActivity
{
    /**
     * @return the time from the reference time to the task's activation, or null for none.
     */
    public String getActivationDelay();

    /**
     * @return the time from the task's activation to its deadline, or null for no deadline.
     */
    public String getTimeout();
}
