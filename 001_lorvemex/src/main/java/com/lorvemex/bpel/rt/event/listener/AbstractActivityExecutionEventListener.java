package com.lorvemex.bpel.rt.event.listener;

import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;

/**
 * Base of the activity execution event listeners. It subscribes to IActivityExecutionEvent, so a
 * subclass receives every activity execution event unless it changes getEventTypes(), and holds
 * the name and version of the process the listener belongs to.
 */
public abstract class AbstractActivityExecutionEventListener
extends AbstractBPELRuntimeEventListener<IActivityExecutionEvent>
implements IActivityExecutionEventListener
{
	private String processName = null;

	private String processVersion = null;

	/**
	 * Subscribes the listener to activity execution events.
	 */
	protected AbstractActivityExecutionEventListener()
	{
		getEventTypes().add(IActivityExecutionEvent.class);
	}

	public String getProcessName()
	{
		return processName;
	}

	public void setProcessName(String processName)
	{
		this.processName = processName;
	}

	public String getProcessVersion()
	{
		return processVersion;
	}

	public void setProcessVersion(String processVersion)
	{
		this.processVersion = processVersion;
	}
}
