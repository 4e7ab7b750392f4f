package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IBPELRuntimeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom listener implementation that listens on certain events within a IExecutionEngine.
 *
 * @param <E> Event interface type that is of interest (e.g. IActivityEvent, IProcessEvent)
 */
public abstract class AbstractBPELRuntimeEventListener<E extends IBPELRuntimeEvent>
implements IBPELRuntimeEventListener<E>
{
    private List<Class<?>> eventTypes = new ArrayList<Class<?>>();

    /**
     * The list itself is returned, not a copy, so adding event classes to it changes what this
     * listener subscribes to.
     */
    public List<Class<?>> getEventTypes()
    {
        return eventTypes;
    }
}
