package com.lorvemex.core.business.process;

/**
 * The activity that ends a business process in error.
 */
public interface IEndProcessInErrorActivity extends IActivity
{
}
