package com.lorvemex.task.manager;

/**
 * What creating a task gave.
 */
public interface IInitTaskResult
{
    /**
     * @return the identifier of the new task.
     */
    public String getTaskIdentifier();
}
