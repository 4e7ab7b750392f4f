package com.lorvemex.task.listener;

/**
 * Receives the task events that the TaskEventDispatcher delivers, on the dispatcher's thread.
 */
public interface ITaskEventListener
{
    /**
     * @param event     the event.
     */
    public void notify(ITaskEvent event);
}
