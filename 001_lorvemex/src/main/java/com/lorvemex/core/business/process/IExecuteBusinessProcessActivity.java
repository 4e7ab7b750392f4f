package com.lorvemex.core.business.process;

/**
 * An activity that starts another business process.
 */
public interface IExecuteBusinessProcessActivity extends IActivity
{
    /**
     * @return the id of the business process to start; empty for the type's.
     */
    public String getToBusinessProcess();
}
