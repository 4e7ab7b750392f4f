package com.lorvemex.core.business.process;

/**
 * The type of activities that start another business process.
 */
public interface IExecuteBusinessProcessActivityType extends IActivityType<IExecuteBusinessProcessActivity>
{
    /**
     * @return the id of the business process to start by default.
     */
    public String getToBusinessProcess();
}
