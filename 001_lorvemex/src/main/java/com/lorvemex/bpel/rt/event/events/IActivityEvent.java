package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * Event relating to the execution of a PDEF activity
 */
public interface IActivityEvent extends IProcessEvent {
	
	/**
	 * Gets the activity that was being executed
	 * @return activity definition object
	 */
	public IBPELActivity getActivityDefinition();	
}
