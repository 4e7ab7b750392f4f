package com.lorvemex.task.listener;

import javax.xml.namespace.QName;

/**
 * Something that happened to a task.
 */
public interface ITaskEvent
{
    /**
     * @return the name of the task's definition.
     */
    public QName getTaskName();

    /**
     * @return the identifier of the task.
     */
    public String getTaskIdentifier();
}
