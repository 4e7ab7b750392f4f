package com.lorvemex.core.business.process;

/**
 * A call-process activity whose server process is run again, after a delay, until its wait
 * condition holds or its retries are used up.
 */
public interface ICallProcessWaitActivity extends ICallProcessActivity
{
    /**
     * @return the time between two runs (as {@link IHumanTaskActivity} times), or null.
     */
    public String getRetryDelay();

    /**
     * @return the number of runs after the first: a number, or an EL expression over the process
     *         data; null for the type's.
     */
    public String getRetryLimit();
}
