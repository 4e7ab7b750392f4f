package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.bpel.rt.context.IProcessInstanceContext;

/**
 * Event relating to the execution of a PDEF activity
 */
public interface IProcessActivityExecutionEvent extends IActivityExecutionEvent {
	
	/**
	 * Gets the process instance context enclosing the activity
	 * @return process instance context
	 */
	public IProcessInstanceContext getProcessInstanceContext();	
}
