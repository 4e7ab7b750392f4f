/*
 * Declares the listener contract for activity execution events, which adds read and write access
 * to a process name and version on top of the generic event callback and subscription list.
 */
package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;

/**
 * Listener for activity execution events executing with a IExecutionEngine.
 */
public interface IActivityExecutionEventListener
extends IBPELRuntimeEventListener<IActivityExecutionEvent>
{
    public String getProcessName();
    public void setProcessName(String processName);
    
    public String getProcessVersion();
    public void setProcessVersion(String processVersion);

}
