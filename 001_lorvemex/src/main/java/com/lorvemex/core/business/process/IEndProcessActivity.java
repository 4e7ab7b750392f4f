package com.lorvemex.core.business.process;

/**
 * The activity that ends a business process.
 */
public interface IEndProcessActivity extends IActivity
{
    /**
     * @return true if the process instance's data is removed when the process ends.
     */
    public boolean getDiscard();
}
