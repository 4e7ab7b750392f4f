package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The base activity event dispatched during
 * process activity executions 
 */
public class ActivityEvent extends ProcessEvent implements IActivityEvent {
	
	private IBPELActivity activityDefinition = null;
	
	/**
	 * Construct an ActivityEvent
	 */
	public ActivityEvent() {
		super();
	}
	
	/**
	 * Construct an ActivityEvent
	 * @param activityDefinition activity whose execution triggered the event
	 */
	public ActivityEvent(IBPELActivity activityDefinition) {
		// The activity definition is stored, and the timestamp is left to the superclass default.
		this.activityDefinition = activityDefinition;
	}

	/**
	 * The activity definition stays null until setActivityDefinition is called.
	 */
	public ActivityEvent(long timeStamp) {
		super(timeStamp);
	}
	
	/**
	 * Gets the activity that was being executed
	 * @return activity definition 
	 */
	public IBPELActivity getActivityDefinition() {
		return activityDefinition;
	}	

	/**
	 * Sets the activity that was being executed
	 * @param activityDefinition activity being executed
	 */
	public void setActivityDefinition(IBPELActivity activityDefinition) {
		this.activityDefinition = activityDefinition;
	}
}
