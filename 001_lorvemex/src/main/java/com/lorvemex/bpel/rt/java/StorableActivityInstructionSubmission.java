package com.lorvemex.bpel.rt.java;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the four attributes are written to XML. After unmarshalling, the instruction and context
 * stay null until they are set with the setters.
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

	@XmlTransient
	protected IActivityInstruction activityInstruction;

	@XmlTransient
	protected IActivityInstructionContext activityInstructionContext;

	public IActivityInstruction getActivityInstruction() {
		return activityInstruction;
	}

	public void setActivityInstruction(IActivityInstruction activityInstruction) {
		this.activityInstruction = activityInstruction;
	}

	public IActivityInstructionContext getActivityInstructionContext() {
		return activityInstructionContext;
	}

	public void setActivityInstructionContext(IActivityInstructionContext activityInstructionContext) {
		this.activityInstructionContext = activityInstructionContext;
	}

}
