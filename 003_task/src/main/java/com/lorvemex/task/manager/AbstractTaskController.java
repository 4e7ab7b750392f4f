package com.lorvemex.task.manager;

import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.task.fault.TaskException;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A timer that sweeps the tasks every {@value #SWEEP_INTERVAL} ms between start and stop, on a
 * thread of its own made by init and ended by destroy.
 */
public abstract class AbstractTaskController
{
    /** The time between two sweeps, in milliseconds. */
    public static final long SWEEP_INTERVAL = 1000;

    private final Logger logger = Logger.getLogger(getClass());

    private final TaskManager manager = new TaskManager();

    private ScheduledExecutorService timer;

    private ScheduledFuture<?> sweeping;

    /**
     * Makes the timer thread, if there is none.
     */
    public synchronized void init()
    {
        if (timer == null)
        {
            timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, getClass().getSimpleName());
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    /**
     * Starts the sweeps (making the timer thread if needed), if they are not running.
     */
    public synchronized void start()
    {
        init();
        if (sweeping == null)
        {
            sweeping = timer.scheduleWithFixedDelay(this::sweep, 0, SWEEP_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the sweeps; a sweep under way finishes.
     */
    public synchronized void stop()
    {
        if (sweeping != null)
        {
            sweeping.cancel(false);
            sweeping = null;
        }
    }

    /**
     * Stops the sweeps and ends the timer thread.
     */
    public synchronized void destroy()
    {
        stop();
        if (timer != null)
        {
            timer.shutdown();
            timer = null;
        }
    }

    private void sweep()
    {
        try
        {
            sweep(manager, DateUtils.getNow());
        }
        catch (Exception e)
        {
            logger.log(1000, getClass().getSimpleName() + ": the sweep of the tasks failed", e);
        }
    }

    /**
     * Acts on the tasks that are due.
     * @param manager   the task manager to act with.
     * @param now       the time of the sweep.
     * @throws TaskException if the due tasks cannot be listed.
     */
    protected abstract void sweep(TaskManager manager, Date now) throws TaskException;
}
