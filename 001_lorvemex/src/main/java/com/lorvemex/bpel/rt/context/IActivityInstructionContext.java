package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.fault.IBPELFault;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.ILinksState;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.context.IRuntimeContext;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Activity instruction context interface.
 */
public interface IActivityInstructionContext extends  IRuntimeContext, IStorableContext, IExecutionState {
	
	/**
	 * Enumeration of activity instruction context keys.
	 */
	@XmlEnum
	enum ActivityInstructionContextKeys {
		LAST_ACTIVITY, NEXT_ACTIVITY, VARIABLES
	}
	
	/**
	 * Enumeration of execution exit states.
	 */
	@XmlEnum
	public enum ExecutionExitState {
		/**
		 * GenericActivityExitHandler handles S_OK, E_FAIL, S_RETHROW, the wait states and the
		 * compensate states. It parks S_WAKEUP (a wait) and only logs S_UNKNOWN, S_BREAK, S_FORK and
		 * S_ACTIVITY_SPECIFIC_EXIT.
		 */
		S_UNKNOWN, S_OK, S_BREAK, E_FAIL, S_RETHROW, S_WAKEUP, S_FORK, S_WAIT_FOR_MESSAGE, S_WAIT_FOR_SEND_COMPLETION, S_COMPENSATE_EXIT, S_COMPENSATE_ENTRY, S_WAIT_FOR_FLOW_COMPLETION, S_ACTIVITY_SPECIFIC_EXIT
	};
	
	/**
	 * Enumeration of execution entry states.
	 */
	@XmlEnum
	public enum ExecutionEntryState {
		/**
		 * callActivity writes these states before submit. S_SEND_FAILED is set when a reply cannot
		 * be sent.
		 */
		S_UNKNOWN, S_NORMAL, S_MESSAGE_RECEIVED, S_SEND_COMPLETE, S_SEND_FAILED, S_HANDLE_FAULT, S_HANDLE_FAULT_COMPLETE, S_ALARM_FIRED, S_HANDLE_RETHROW, S_FLOW_INTURRUPTED, S_ACTIVITY_SPECIFIC_ENTRY
	};
	
	/**
	 * State of the activity context.
	 */
	@XmlEnum
	public enum State {
		/**
		 * With S_OK, S_TERMINATE keeps a pending next activity from being scheduled. S_FAULTED
		 * changes how E_FAIL is routed.
		 */
		S_NORMAL, S_TERMINATE, S_FAULTED
	};
	
	/**
	 * @return IExecutableActivity
	 */
	IExecutableActivity getLastActivity();

	/**
	 * @param lastActivity
	 */
	void setLastActivity(IExecutableActivity lastActivity);

	/**
	 * @param nextActivity
	 */
	void setNextActivity(IExecutableActivity nextActivity);

	/**
	 * Null means the scope has nothing left to run. Process exit and fault-handling completion
	 * both depend on this.
	 */
	IExecutableActivity getNextActivity();
	
	/**
	 * Can be null; the exit handler checks for this only before makeDirty.
	 */
	IScopeContext getScopeContext();
	
	/**
	 * @param scopeContext
	 */
	void setScopeContext(IScopeContext scopeContext);

	/**
	 * @param entryState
	 */
	void setExecutionEntryState(ExecutionEntryState entryState);
	
	/**
	 * @return ExecutionEntryState
	 */
	ExecutionEntryState getExecutionEntryState();
	
	/**
	 * @return ExecutionExitState
	 */
	ExecutionExitState getExecutionExitState();

	/**
	 * @param result
	 */
	void setExecutionExitState(ExecutionExitState result);
	
	/**
	 * @return Specific entry state.
	 */
	String getSpecificEntryState();
	
	/**
	 * @param specificEntryState
	 */
	void setSpecificEntryState(String specificEntryState);

	/**
	 * @return Specific exit state.
	 */
	String getSpecificExitState();
	
	/**
	 * @param specificExitState
	 */
	void setSpecificExitState(String specificExitState);
	
	/**
	 * @param parent Parent activity instruction context.
	 */
	void setParent(IActivityInstructionContext parent);
	
	/**
	 * @return Parent activity instruction context.
	 */
	IActivityInstructionContext getParent();
	
	/**
	 * @return Current fault.
	 */
	IBPELFault getCurrentFault();
	
	/**
	 * @param currentFault
	 */
	void setCurrentFault(IBPELFault currentFault);
	
	/**
	 * @param state
	 */
	void setState(State state);
	
	/**
	 * @return Activity Context state.
	 */
	State getState();
	
	/** 
	 * @return linkState
	 */
	public ILinksState getLinksState();
	
	/**
	 * @param linksState
	 */
	public void setLinksState(ILinksState linksState);
	
	/**
	 * Discard the activity instruction context.
	 */
	public void discard(); 
}
