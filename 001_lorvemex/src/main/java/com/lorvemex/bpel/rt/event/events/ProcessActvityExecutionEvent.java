package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IProcessInstanceContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The activity execution event whose enclosing scope is
 * a process instance
 */
public class ProcessActvityExecutionEvent extends ActivityExecutionEvent implements IProcessActivityExecutionEvent {
	
	/**
	 * Construct a ProcessActvityExecutionEvent
	 */
	public ProcessActvityExecutionEvent() {
		super();
	}
	
	/**
	 * Construct a ProcessActvityExecutionEvent
	 * @param activityDefinition activity being executed 
	 * @param currentAIC activity instruction context used for the execution
	 */
	public ProcessActvityExecutionEvent(IBPELActivity activityDefinition, IActivityInstructionContext currentAIC) {
		super(activityDefinition, currentAIC);
	}
	
	public IProcessInstanceContext getProcessInstanceContext() {
		// A scope context that is not an IProcessInstanceContext throws ClassCastException, and a
		// null one returns null.
		return (IProcessInstanceContext)this.getEnclosingScopeContext();
	}
}
