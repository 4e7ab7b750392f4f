/*
 * Sweeps for CREATED tasks whose activation time has come and moves each to READY through the task
 * manager, one transaction per task.
 */
package com.lorvemex.task.manager;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.fault.TaskException;

import java.util.Date;

/**
 * Activates the CREATED tasks whose activation time has come (CREATED to READY).
 */
public final class TaskActivationController extends AbstractTaskController
{
    private static final Logger logger = Logger.getLogger(TaskActivationController.class);

    private static final TaskActivationController instance = new TaskActivationController();

    private TaskActivationController()
    {
    }

    /**
     * @return the controller.
     */
    public static TaskActivationController getInstance()
    {
        return instance;
    }

    @Override
    protected void sweep(TaskManager manager, Date now) throws TaskException
    {
        // listDue matches activation times at or before now; activate checks again under an update
        // lock, so a task purged or changed since the listing just returns false.
        for (String identifier : manager.listDue(TaskStatus.CREATED, "ActivationTime", now))
        {
            try
            {
                manager.activate(identifier);
            }
            catch (TaskException e)
            {
                // Logging instead of rethrowing lets the remaining tasks still be activated.
                logger.log(1000, "Cannot activate the task " + identifier, e);
            }
        }
    }
}
