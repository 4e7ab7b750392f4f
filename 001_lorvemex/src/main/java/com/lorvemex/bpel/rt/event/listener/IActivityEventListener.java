package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IActivityEvent;

/**
 * Custom IActivityEvent listener.
 */
public interface IActivityEventListener
extends IBPELRuntimeEventListener<IActivityEvent>
{
}
