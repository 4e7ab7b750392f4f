package com.lorvemex.core.business.process;

/**
 * The type of human task activities, with their default times (see {@link IHumanTaskActivity}).
 */
public interface IHumanTaskActivityType extends IActivityType<IHumanTaskActivity>
{
    /**
     * @return the default time from the reference time to the task's activation, or null.
     */
    public String getActivationDelay();

    /**
     * @return the default time from the task's activation to its deadline, or null.
     */
    public String getTimeout();
}
