package com.lorvemex.task;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.task.listener.ITaskEvent;
import com.lorvemex.task.listener.ITaskEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Delivers task events to the registered listeners, in the order they were dispatched, on a
 * thread of its own (started at the first event after start-up or {@link #stop()}). A listener
 * that throws is logged and the others still get the event.
 */
public final class TaskEventDispatcher
{
    private static final Logger logger = Logger.getLogger(TaskEventDispatcher.class);

    private static final TaskEventDispatcher instance = new TaskEventDispatcher();

    private final List<ITaskEventListener> listeners = new CopyOnWriteArrayList<ITaskEventListener>();

    private ExecutorService deliverer;

    private TaskEventDispatcher()
    {
    }

    /**
     * @return the dispatcher.
     */
    public static TaskEventDispatcher getInstance()
    {
        return instance;
    }

    /**
     * @param listener  the listener to add; null or one already added is ignored.
     */
    public void addListener(ITaskEventListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * @param listener  the listener to remove; null or an unknown one is ignored.
     */
    public void removeListener(ITaskEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Queues an event for delivery to the listeners registered when it is delivered.
     * @param event     the event.
     */
    public synchronized void dispatch(final ITaskEvent event)
    {
        if (deliverer == null)
        {
            deliverer = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "TaskEventDispatcher");
                thread.setDaemon(true);
                return thread;
            });
        }
        deliverer.execute(() -> {
            for (ITaskEventListener listener : listeners)
            {
                try
                {
                    listener.notify(event);
                }
                catch (RuntimeException e)
                {
                    logger.log(1000, "Task event listener " + listener + " failed on the event of task " + event.getTaskIdentifier(), e);
                }
            }
        });
    }

    /**
     * Delivers the events already queued (waiting up to 10 seconds) and ends the delivery thread.
     */
    public void stop()
    {
        ExecutorService stopping;
        synchronized (this)
        {
            stopping = deliverer;
            deliverer = null;
        }
        if (stopping != null)
        {
            stopping.shutdown();
            try
            {
                if (!stopping.awaitTermination(10, TimeUnit.SECONDS))
                {
                    stopping.shutdownNow();
                }
            }
            catch (InterruptedException e)
            {
                stopping.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }
}
