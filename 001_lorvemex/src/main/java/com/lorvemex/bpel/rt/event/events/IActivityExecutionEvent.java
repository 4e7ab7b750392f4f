package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext.ExecutionEntryState;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext.ExecutionExitState;
import com.lorvemex.bpel.rt.context.IScopeContext;

/**
 * Event relating to the execution of a PDEF activity
 */
public interface IActivityExecutionEvent extends IActivityEvent {
	
	/**
	 * Gets the activity execution entry state
	 * @return activity execution entry state
	 */
	public ExecutionEntryState getExecutionEntryState();

	/**
	 * Gets the activity execution exit state
	 * @return activity execution exit state
	 */
	public ExecutionExitState getExecutionExitState();	
	
	/**
	 * Gets the activity's enclosing scope execution
	 * @return activity's enclosing scope context
	 */
	public IScopeContext getEnclosingScopeContext();	
	
	/**
	 * Gets the activity's current activity instruction context used for execution
	 * @return activity instruction context
	 */
	public IActivityInstructionContext getCurrentActivityInstructionContext();	

	/**
	 * Gets the event type
	 * @return event type 
	 */
	public EventType getEventType();	
	
	/**
	 * Sets the event type 
	 * @param et event type
	 */
	public void setEventType(EventType et);
	
	/**
	 * Event type
	 */
	public enum EventType {
		/**
		 * An activity is starting
		 */
		START,

		/**
		 * An activity is ending
		 */
		END,
		
		/**
		 * An activity is being executed
		 */
		EXECUTE
		};
}
