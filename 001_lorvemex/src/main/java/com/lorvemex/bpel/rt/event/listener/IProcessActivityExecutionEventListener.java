package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IProcessActivityExecutionEvent;

/**
 * Listener for process activity execution events executing with a IExecutionEngine.
 */
public interface IProcessActivityExecutionEventListener
extends IBPELRuntimeEventListener<IProcessActivityExecutionEvent>
{
}
