package com.lorvemex.bpel.rt.java;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.executor.DefaultStatefulInstruction;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Only definitionSignature, processName, processVersion and entryState are written to XML; the live activity
 * is transient and has to be looked up again after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "activityInstruction", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "activityInstruction")
public class ActivityInstruction extends DefaultStatefulInstruction implements IActivityInstruction {

	public static final String ENTITY_NAME = "activityInstruction";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ActivityInstruction.ENTITY_NAME,
			"core");

	// The activity that the instruction is pointing to.
	@XmlTransient
	protected IExecutableActivity currentActivity = null;

	// Used for persisting currentActivity, be careful to set it when
	// setting currentActivity
	@XmlAttribute
	protected String definitionSignature = null;

	@XmlAttribute
	protected String processName;

	@XmlAttribute
	protected String processVersion;

	// The entry state the activity runs with, set on the context when the instruction runs (under
	// the context's lock), so instructions queued on one context keep their own; null keeps the
	// context's.
	@XmlAttribute
	protected IActivityInstructionContext.ExecutionEntryState entryState;

	public IExecutableActivity getCurrentActivity() {
		// The lookup needs all three persisted fields to be set, though only the signature and
		// process name are passed to it. The result is not stored here; execute stores it.
		if (currentActivity == null && definitionSignature != null && processName != null && processVersion != null) {
			return BpelDomUtil.getExcecutableActivityBySignature(definitionSignature, processName);
		} else if (currentActivity != null) {
			return currentActivity;
		} else
			return null;
	}

	public void setCurrentActivity(IExecutableActivity currentActivity) {

		this.currentActivity = currentActivity;
		// The argument must be a non-null Activity or this cast throws. If it has no definition,
		// the previous definitionSignature is kept.
		if (((Activity) currentActivity).getDefinition() != null) {
			definitionSignature = ((Activity) currentActivity).getDefinition().getSignature();
		}
	}

	@Override
	public IExecutionResult execute(IRuntimeContext runtimeContext, IExecutionState executionState)
			throws ExecutorRuntimeException {
		// After unmarshalling, only the signature is available, so the activity is resolved once
		// here and cached for later calls.
		if (currentActivity == null) {
			currentActivity = getCurrentActivity();
		}

		if (entryState != null) {
			((IActivityInstructionContext) runtimeContext).setExecutionEntryState(entryState);
		}
		IExecutionResult result = currentActivity.execute(runtimeContext, executionState);

		return result;

	}

	public void setEntryState(IActivityInstructionContext.ExecutionEntryState entryState) {
		this.entryState = entryState;
	}

	public void forcedTerminate(IActivityInstructionContext activityInstructionContext) {
	}

	@Override
	public QName getEntityQName() {
		return ActivityInstruction.ENTITY_QNAME;
	}

	@Override
	public String toString() {
		// An instance that has not yet resolved its activity falls back to the default text.
		if (currentActivity != null) {
			return currentActivity.getDefinition().getName();
		}

		return super.toString();
	}

}
