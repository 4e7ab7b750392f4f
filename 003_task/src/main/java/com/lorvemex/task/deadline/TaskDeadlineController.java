package com.lorvemex.task.deadline;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.fault.TaskException;
import com.lorvemex.task.manager.AbstractTaskController;
import com.lorvemex.task.manager.TaskManager;

import java.util.Date;

/**
 * Expires the tasks and notifications that have not ended when their expiration time has come:
 * a task goes to ERROR, a notification to OBSOLETE (see TaskManager#expire).
 */
public final class TaskDeadlineController extends AbstractTaskController
{
    private static final Logger logger = Logger.getLogger(TaskDeadlineController.class);

    private static final TaskDeadlineController instance = new TaskDeadlineController();

    private TaskDeadlineController()
    {
    }

    /**
     * @return the controller.
     */
    public static TaskDeadlineController getInstance()
    {
        return instance;
    }

    @Override
    protected void sweep(TaskManager manager, Date now) throws TaskException
    {
        for (TaskStatus status : new TaskStatus[] { TaskStatus.CREATED, TaskStatus.READY })
        {
            for (String identifier : manager.listDue(status, "ExpirationTime", now))
            {
                try
                {
                    manager.expire(identifier);
                }
                catch (TaskException e)
                {
                    logger.log(1000, "Cannot expire the task " + identifier, e);
                }
            }
        }
    }
}
