package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IProcessEvent;

/**
 * Custom IProcessEvent listener implementation.
 */
public interface IProcessEventListener
extends IBPELRuntimeEventListener<IProcessEvent>
{
}
