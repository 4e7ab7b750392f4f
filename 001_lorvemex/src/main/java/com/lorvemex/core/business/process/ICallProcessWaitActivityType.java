package com.lorvemex.core.business.process;

/**
 * The type of wait activities, with their default retry settings (see
 * {@link ICallProcessWaitActivity}).
 */
public interface ICallProcessWaitActivityType extends ICallProcessActivityType<ICallProcessWaitActivity>
{
    /**
     * @return the default time between two runs, or null.
     */
    public String getRetryDelay();

    /**
     * @return the default number of runs after the first, or null.
     */
    public String getRetryLimit();
}
