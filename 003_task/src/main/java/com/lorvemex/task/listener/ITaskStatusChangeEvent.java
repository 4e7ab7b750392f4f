package com.lorvemex.task.listener;

import com.lorvemex.task.TaskStatus;

/**
 * A task changed its status.
 */
public interface ITaskStatusChangeEvent extends ITaskEvent
{
    /**
     * @return the status before the change; null for a task just created.
     */
    public TaskStatus getOldState();

    /**
     * @return the status after the change.
     */
    public TaskStatus getNewState();
}
