package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IBPELRuntimeEvent;

import java.util.List;

/**
 * Custom listener implementation that listens on certain events within a IExecutionEngine.
 *
 * @param <E> Event interface type that is of interest (e.g. IActivityEvent, IProcessEvent)
 */
public interface IBPELRuntimeEventListener<E extends IBPELRuntimeEvent>
{

    /**
     * Invoked when events dues to executor engine execution.
     *
     * @param event Event invoked on execution.
     */
    public void onEvent(E event);

    /**
     * List of event types this listener subscribes to.
     *
     * @return Event types.
     */
    public List<Class<?>> getEventTypes();
}
