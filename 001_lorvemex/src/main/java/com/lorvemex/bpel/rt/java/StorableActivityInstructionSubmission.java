/*
 * Pairs an activity instruction with the activity context it runs in, in a form that can be stored
 * and reloaded. Each getter rebuilds its object once from the stored identifiers and caches it, so
 * later calls return the same instance.
 */
package com.lorvemex.bpel.rt.java;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.BpelDomUtil;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the attributes are written to XML; the setters fill them. After unmarshalling, the getters
 * make the instruction again from the activity signature and entry state, and take the context
 * from ContextCache by its id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "instructionSubmission", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "instructionSubmission", namespace = "http://www.lorvemex.com/core")
public class StorableActivityInstructionSubmission {

	public static final String ENTITY_NAME = "instructionSubmission";

	@XmlAttribute
	protected String definitionSignature = null;

	@XmlAttribute
	protected String processName;

	@XmlAttribute
	protected String processVersion;

	@XmlAttribute
	protected String activityContextId;

	@XmlAttribute
	protected IActivityInstructionContext.ExecutionEntryState entryState;

	@XmlTransient
	protected IActivityInstruction activityInstruction;

	@XmlTransient
	protected IActivityInstructionContext activityInstructionContext;

	public IActivityInstruction getActivityInstruction() {
		// The lookup uses only the signature and the process name. If it finds nothing, the result
		// stays null and the lookup is tried again on the next call.
		if (activityInstruction == null && definitionSignature != null) {
			IExecutableActivity activity = BpelDomUtil.getExcecutableActivityBySignature(definitionSignature, processName);
			if (activity != null) {
				ActivityInstruction instruction = new ActivityInstruction();
				instruction.setCurrentActivity(activity);
				instruction.setEntryState(entryState);
				activityInstruction = instruction;
			}
		}
		return activityInstruction;
	}

	public void setActivityInstruction(IActivityInstruction activityInstruction) {
		this.activityInstruction = activityInstruction;
		// The instruction's current activity and that activity's definition must be non-null. The
		// entry state is copied only from an ActivityInstruction; other implementations leave the
		// previous value in place.
		definitionSignature = activityInstruction.getCurrentActivity().getDefinition().getSignature();
		if (activityInstruction instanceof ActivityInstruction) {
			entryState = ((ActivityInstruction) activityInstruction).entryState;
		}
	}

	public IActivityInstructionContext getActivityInstructionContext() {
		if (activityInstructionContext == null && activityContextId != null) {
			activityInstructionContext = ContextCache.getInstance().getActivityInstructionContext(activityContextId);
		}
		return activityInstructionContext;
	}

	public void setActivityInstructionContext(IActivityInstructionContext activityInstructionContext) {
		this.activityInstructionContext = activityInstructionContext;
		// The context must be non-null. Process name and version come from the scope's process
		// context. When either the scope or its process context is missing, they keep their
		// earlier values, and getActivityInstruction then looks up with whatever processName
		// holds.
		activityContextId = activityInstructionContext.getContextId();
		IScopeContext scopeContext = activityInstructionContext.getScopeContext();
		if (scopeContext != null && scopeContext.getProcessContext() != null) {
			processName = scopeContext.getProcessContext().getProcessName();
			processVersion = scopeContext.getProcessContext().getProcessVersion();
		}
	}

}
