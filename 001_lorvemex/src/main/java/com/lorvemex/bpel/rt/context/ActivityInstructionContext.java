package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.activity.BPELThrow;
import com.lorvemex.bpel.rt.InstructionFactory;
import com.lorvemex.bpel.rt.fault.IBPELFault;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.bpel.rt.java.activity.ILinksState;
import com.lorvemex.bpel.rt.java.activity.LinksState;
import com.lorvemex.bpel.rt.java.activity.ThrowActivity;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.activity.IBPELThrow;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;
import com.lorvemex.core.jaxb.XMLMap;
import com.lorvemex.core.utilities.Logger;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the ids, process name and version, states, links state and activity map are persisted.
 * Transient links are rebuilt lazily from the stored ids through ContextCache.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = ActivityInstructionContext.ENTITY_NAME)
@XmlRootElement(name = ActivityInstructionContext.ENTITY_NAME)
public class ActivityInstructionContext extends StorableContext implements IActivityInstructionContext,
		IRuntimeLifecycleSupport {
	private static final Logger logger = Logger.getLogger(ActivityInstructionContext.class.getName());
	public static final String ENTITY_NAME = "activityInstructionContext";
	/** Exit states of an activity that waits to be woken up. */
	private static final Set<ExecutionExitState> WAITING = EnumSet.of(ExecutionExitState.S_WAIT_FOR_MESSAGE,
			ExecutionExitState.S_WAKEUP, ExecutionExitState.S_WAIT_FOR_SEND_COMPLETION,
			ExecutionExitState.S_ACTIVITY_SPECIFIC_EXIT);
	/** Entry states with which a waiting activity is woken up. */
	private static final Set<ExecutionEntryState> WAKE_UPS = EnumSet.of(ExecutionEntryState.S_MESSAGE_RECEIVED,
			ExecutionEntryState.S_ALARM_FIRED, ExecutionEntryState.S_SEND_COMPLETE, ExecutionEntryState.S_SEND_FAILED,
			ExecutionEntryState.S_ACTIVITY_SPECIFIC_ENTRY);
	/**
	 * Map where activities can link to other contexts or activities that they
	 * may have a reference to and which are not already covered by the tree
	 * structure
	 */
	@XmlTransient
	protected Map<ActivityInstructionContextKeys, Object> map = new HashMap<ActivityInstructionContextKeys, Object>();
	/* Context links */
	@XmlTransient
	protected IScopeContext scopeContext;
	/**
	 * Kept so getScopeContext can reload the scope from ContextCache after unmarshalling, when the
	 * transient link is null.
	 */
	@XmlElement
	private String scopeContextId;
	@XmlElement
	private String parentContextId;
	/**
	 * setMap resolves activity signatures against processName, so it must already be populated
	 * when the map is unmarshalled.
	 */
	@XmlElement
	private String processName;
	@XmlElement
	private String processVersion;
	@XmlTransient
	protected IActivityInstructionContext parent;
	/* Execution status */
	@XmlTransient
	protected ExecutionExitState lastExecutionResult = ExecutionExitState.S_OK;
	@XmlTransient
	protected ExecutionEntryState executionEntryState = ExecutionEntryState.S_NORMAL;
	@XmlTransient
	protected State state = State.S_NORMAL;
	@XmlTransient
	protected IBPELFault currentFault;
	/* DataAccessSession */
	@XmlTransient
	protected IDataAccessSession dataAccessSession;

	@XmlElement
	protected RuntimeState runtimeState = null;
	@XmlElement(type = LinksState.class)
	private ILinksState linksState;
	private String specificEntryState;
	private String specificExitState;

	@Override
	public IExecutableActivity getLastActivity() {
		// Returns null when no last activity has been recorded. A non-IExecutableActivity value
		// under this key would fail the cast.
		if (map.containsKey(ActivityInstructionContextKeys.LAST_ACTIVITY)) {
			return (IExecutableActivity) map.get(ActivityInstructionContextKeys.LAST_ACTIVITY);
		}
		return null;
	}

	@Override
	public void setLastActivity(final IExecutableActivity lastActivity) {
		this.map.put(ActivityInstructionContextKeys.LAST_ACTIVITY, lastActivity);
	}

	@Override
	public void setNextActivity(final IExecutableActivity nextActivity) {
		this.map.put(ActivityInstructionContextKeys.NEXT_ACTIVITY, nextActivity);
	}

	@Override
	public IExecutableActivity getNextActivity() {
		if (map.containsKey(ActivityInstructionContextKeys.NEXT_ACTIVITY)) {
			return (IExecutableActivity) map.get(ActivityInstructionContextKeys.NEXT_ACTIVITY);
		}
		return null;
	}

	@Override
	public ExecutionExitState getExecutionExitState() {
		return lastExecutionResult;
	}

	@Override
	@XmlElement
	public void setExecutionExitState(final ExecutionExitState lastExecutionResult) {
		this.lastExecutionResult = lastExecutionResult;
	}

	@Override
	public IScopeContext getScopeContext() {
		// Resolved once and cached. The result stays null when no scope id was ever set.
		if ((scopeContext == null) && (scopeContextId != null)) {
			scopeContext = ContextCache.getInstance().getScopeContext(scopeContextId);
		}
		return scopeContext;
	}

	@Override
	public void setScopeContext(final IScopeContext scopeContext) {
		// A null scope throws here. Process name and version are overwritten only when the scope
		// has a process context. The context is one of the current activity instructions of its
		// scope, and of no other, so that suspending, resuming or killing the scope reaches it.
		if (this.scopeContext != null && this.scopeContext != scopeContext) {
			this.scopeContext.getActivityInstructionsForEnclosedScope().remove(this);
		}
		if (!scopeContext.getActivityInstructionsForEnclosedScope().contains(this)) {
			scopeContext.addCurrentActivityInstruction(this);
		}
		this.scopeContext = scopeContext;
		this.scopeContextId = scopeContext.getContextId();
		if (scopeContext.getProcessContext() != null) {
			this.processName = scopeContext.getProcessContext().getProcessName();
			this.processVersion = scopeContext.getProcessContext().getProcessVersion();
		}

	}

	@Override
	public IActivityInstructionContext getParent() {
		if ((parent == null) && (parentContextId != null)) {
			parent = ContextCache.getInstance().getActivityInstructionContext(parentContextId);
		}
		return parent;
	}

	@Override
	public void setParent(final IActivityInstructionContext parent) {
		this.parent = parent;
		// A null parent throws here, because its id is read immediately.
		this.parentContextId = parent.getContextId();
	}

	@Override
	@XmlElement
	public void setExecutionEntryState(final ExecutionEntryState entryState) {
		this.executionEntryState = entryState;
	}

	@Override
	public ExecutionEntryState getExecutionEntryState() {
		return executionEntryState;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void setState(final State state) {
		this.state = state;
	}

	@Override
	public IBPELFault getCurrentFault() {
		return this.currentFault;
	}

	@Override
	public void setCurrentFault(final IBPELFault currentFault) {
		this.currentFault = currentFault;
	}

	@Override
	public boolean isBackupEnable() {
		boolean backupEnable = false;
		// Reads the field, not getScopeContext, so an unresolved scope after unmarshalling gives
		// false.
		if ((scopeContext != null) && (scopeContext.getProcessContext() != null)
				&& (scopeContext.getProcessContext().getDescriptor().getBackupConfiguration() != null)) {
			backupEnable = scopeContext.getProcessContext().getDescriptor().getBackupConfiguration().getEnabled();
		}
		return backupEnable;
	}

	@Override
	public ILinksState getLinksState() {
		return linksState;
	}

	@Override
	public void setLinksState(final ILinksState linksState) {
		this.linksState = linksState;
	}

	@Override
	public IDataAccessSession getDataAccessSession() {
		return dataAccessSession;
	}

	@Override
	public void setDataAccessSession(final IDataAccessSession dataAccessSession) {
		this.dataAccessSession = dataAccessSession;
	}

	/**
	 * Returns the runtime state of this activity instruction context. <br/>
	 * </br>
	 * If the runtime state is not set by this aic, the runtime state will be
	 * retrieved from the containing scope context
	 * 
	 * @return the runtime state of this activity instruction context or the
	 *         containing scope context <br/>
	 *         <code>null</code>, if the runtime state is not defined in the
	 *         containing scope
	 * 
	 * @see com.lorvemex.core.executor.context.IRuntimeLifecycleSupport#getRuntimeState()
	 */
	@Override
	public RuntimeState getRuntimeState() {
		// Falls back to the scope's state only when this context has none. An unresolved scope
		// field yields null.
		if ((runtimeState == null) && (scopeContext != null)) {
			return scopeContext.getRuntimeState();
		}
		return runtimeState;
	}

	public void setRuntimeState(final RuntimeState runtimeState) {
		this.runtimeState = runtimeState;
	}

	@Override
	public void kill(final long timeout) {
		logger.log(300, "Kill aic " + getContextId() + " timeout " + timeout);
		// The timeout is only logged. Marking TERMINATING before resubmitting the next activity
		// lets the executor see the termination on its next run.
		this.setRuntimeState(IRuntimeLifecycleSupport.RuntimeState.TERMINATING);
		final IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
		final IInstruction activityInstruction = InstructionFactory.getInstance().createActivityInstruction(this.getNextActivity(), this);
		// Nothing is submitted when no instruction could be created.
		if (activityInstruction != null) {
			exeContext.getActivityExecutor().submit(activityInstruction, this, this);
		}
	}

	@Override
	public void resume() {
		// Only a suspended context is resumed, suspended itself or, having no state of its own,
		// through its scope. Any other state returns without submitting, so a running context is
		// never submitted twice.
		if (this.getRuntimeState() != RuntimeState.SUSPENDED) {
			return;
		}
		this.runtimeState = RuntimeState.EXECUTING;
		// A context parked on a message, an alarm, a send or a task, that no wake-up reached while
		// it was suspended, had no instruction held: it goes on waiting.
		if (WAITING.contains(lastExecutionResult) && !WAKE_UPS.contains(executionEntryState)) {
			return;
		}
		final IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
		final IInstruction activityInstruction = InstructionFactory.getInstance().createActivityInstruction(this.getNextActivity(),
				this);
		if (activityInstruction != null) {
			exeContext.getActivityExecutor().submit(activityInstruction, this, this);
		}
	}

	@Override
	public void suspend() {

		// With no next activity there is nothing to resume later, so the state is left unchanged.
		if (this.getNextActivity() == null) {
			return;
		}
		this.runtimeState = RuntimeState.SUSPENDED;

	}

	public boolean doTermination() {
		logger.log(300, "doTermination " + getContextId());

		// Raises the forced-termination fault by running a throw activity parented to the next
		// activity, which first stops waiting (a receive leaves the wait-for-message buffer). That
		// activity must be an IActivityElement, or the cast fails. It always returns true.
		final IActivityElement activity = (IActivityElement) this.getNextActivity();
		if (activity != null) {
			activity.forcedTerminate(this);
		}

		final IBPELThrow throwDef = new BPELThrow();
		throwDef.setFaultName(IBPELFault.INTERNAL_FAULT_FORCED_TERMINATION);
		final ThrowActivity throwActivity = new ThrowActivity();

		throwActivity.setDefinition(throwDef);
		throwActivity.setParent(activity);
		throwActivity.execute(this, getScopeContext());
		this.setRuntimeState(RuntimeState.EXECUTING);
		return true;
	}

	@Override
	public String getSpecificEntryState() {
		return this.specificEntryState;
	}

	@Override
	public void setSpecificEntryState(final String specificEntryState) {
		this.specificEntryState = specificEntryState;
	}

	@Override
	public String getSpecificExitState() {
		return this.specificExitState;
	}

	@Override
	public void setSpecificExitState(final String specificExitState) {
		this.specificExitState = specificExitState;

	}

	@Override
	public void discard() {
		// Only transient links are dropped. The stored ids remain, so getScopeContext and
		// getParent reload from the cache afterwards.
		map.clear();
		scopeContext = null;
		parent = null;
		currentFault = null;
		dataAccessSession = null;
	}

	/**
	 * XML representation of the activity map, keyed by the activity definition signatures
	 */
	@XmlElement(name = "map", type = XMLMap.class)
	protected XMLMap<String> getMap() {
		// Only Activity values that have a definition are written, as their definition signature.
		// Other entries are silently left out.
		final XMLMap<String> xmlMap = new XMLMap<String>();
		for (final ActivityInstructionContextKeys key : map.keySet()) {
			final Object value = map.get(key);
			if (value instanceof Activity) {
				final Activity activity = (Activity) value;
				if (activity.getDefinition() != null) {
					xmlMap.put(key.toString(), activity.getDefinition().getSignature());
				}
			}
		}
		return xmlMap;
	}

	protected void setMap(final XMLMap<String> mapt) {
		// Only LAST_ACTIVITY and NEXT_ACTIVITY are restored. Any other key in the XML map is
		// ignored.
		map.clear();
		for (final String key : mapt.keySet()) {
			final String definitionSignature = mapt.get(key);
			if (key.equals(ActivityInstructionContextKeys.LAST_ACTIVITY.toString())) {
				final Activity activity = BpelDomUtil.getExcecutableActivityBySignature(definitionSignature, processName);
				map.put(ActivityInstructionContextKeys.LAST_ACTIVITY, activity);
			}
			if (key.equals(ActivityInstructionContextKeys.NEXT_ACTIVITY.toString())) {
				final Activity activity = BpelDomUtil.getExcecutableActivityBySignature(definitionSignature, processName);
				map.put(ActivityInstructionContextKeys.NEXT_ACTIVITY, activity);
			}
		}
	}

}
