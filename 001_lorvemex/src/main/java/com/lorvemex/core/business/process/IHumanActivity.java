package com.lorvemex.core.business.process;

/**
 * An activity done by a person through a task; the task's id is the activity instance reference.
 */
public interface IHumanActivity extends IActivity
{
}
