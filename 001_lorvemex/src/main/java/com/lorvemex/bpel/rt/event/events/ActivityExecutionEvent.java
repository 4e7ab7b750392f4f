/*
 * Carries the data for one activity execution event: the activity definition, the instruction
 * context and enclosing scope it ran in, its entry and exit states, and a START, END or EXECUTE
 * type. The constructor that takes a context fills these in from that context. It copies the
 * process name and version when the scope has a process context, and stamps the current time.
 * Setters let the creator change any field afterwards, for example to mark the event as START or
 * END. toString describes the context's last activity and falls back to the parent's text when
 * there is none.
 */
package com.lorvemex.bpel.rt.event.events;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext.ExecutionEntryState;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext.ExecutionExitState;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.utilities.StringUtils;

/**
 * The base activity execution event dispatched during
 * process activity executions 
 */
public class ActivityExecutionEvent extends ActivityEvent implements IActivityExecutionEvent {
	
	/**
	 * These defaults remain only for events built with the no-argument constructor or never set.
	 */
	private ExecutionEntryState executionEntryState = ExecutionEntryState.S_UNKNOWN;
	private ExecutionExitState executionExitState = ExecutionExitState.S_UNKNOWN;
	
	/**
	 * Defaults to EXECUTE; creators switch it through setEventType to mark a start or end.
	 */
	private EventType eventType = EventType.EXECUTE;
	
	private IScopeContext enclosingScopeContext = null;
	private IActivityInstructionContext currentActivityInstructionContext = null;
	
	/**
	 * Construct an ActivityExecutionEvent
	 */
	public ActivityExecutionEvent() {
		super();
	}
	
	/**
	 * Construct an ActivityExecutionEvent
	 * @param activityDefinition activity being executed 
	 * @param currentAIC activity instruction context used for the execution
	 */
	public ActivityExecutionEvent(IBPELActivity activityDefinition, IActivityInstructionContext currentAIC) {
		// currentAIC must be non-null, since its scope context is read at once.
		super(activityDefinition);
		this.enclosingScopeContext = currentAIC.getScopeContext();
		// Without a scope or process context, the process name and version stay as the parent set
		// them.
		if(enclosingScopeContext != null
				&& enclosingScopeContext.getProcessContext() != null) {
			setProcessName(enclosingScopeContext.getProcessContext().getProcessName());
			setProcessVersion(enclosingScopeContext.getProcessContext().getProcessVersion());
		}
		this.currentActivityInstructionContext = currentAIC;
		if(this.executionEntryState != null)
			this.executionEntryState = currentAIC.getExecutionEntryState();
		if(this.executionExitState != null)
			this.executionExitState = currentAIC.getExecutionExitState();
		// Sets the event time to the moment the event is built.
		this.setTimeStamp(System.currentTimeMillis());
	}

	public ExecutionEntryState getExecutionEntryState() {
		return executionEntryState;
	}

	public void setExecutionEntryState(ExecutionEntryState executionEntryState) {
		this.executionEntryState = executionEntryState;
	}

	public ExecutionExitState getExecutionExitState() {
		return executionExitState;
	}

	public void setExecutionExitState(ExecutionExitState executionExitState) {
		this.executionExitState = executionExitState;
	}

	public IScopeContext getEnclosingScopeContext() {
		return enclosingScopeContext;
	}

	public void setEnclosingScopeContext(IScopeContext enclosingScopeContext) {
		this.enclosingScopeContext = enclosingScopeContext;
	}

	public IActivityInstructionContext getCurrentActivityInstructionContext() {
		return currentActivityInstructionContext;
	}

	public void setCurrentActivityInstructionContext(
			IActivityInstructionContext currentActivityInstructionContext) {
		this.currentActivityInstructionContext = currentActivityInstructionContext;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}	
	
	@Override
	public String toString() {
		String out = "";
		if(currentActivityInstructionContext != null
				&& currentActivityInstructionContext.getLastActivity() != null) {
			// The exit state here is read live from the context, not from this event's stored
			// field. The result looks like "activity=<local
			// part>;signature=<sig>;name=<name>;exit=state=<state>", and the name part is left out
			// when the name is null.
			out += "activity=" + currentActivityInstructionContext.getLastActivity().getDefinition().getEntityQName().getLocalPart() +
					";signature=" + currentActivityInstructionContext.getLastActivity().getDefinition().getSignature() +
					(currentActivityInstructionContext.getLastActivity().getDefinition().getName() != null ?
							";name=" + currentActivityInstructionContext.getLastActivity().getDefinition().getName()
							: "") +
					";exit=state=" + currentActivityInstructionContext.getExecutionExitState();
		}
		// out stays empty when there is no context or no last activity.
		if(StringUtils.isEmpty(out))
			return super.toString();
		else return out;
	}
}
