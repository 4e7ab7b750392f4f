/*
 * Holds a reference to an activity instruction context in a form JAXB can map to XML. Only the
 * context id is written as an element. The process name, activity signature and live context
 * object are transient. After the object is read back, getActivityInstructionContext resolves the
 * id through ContextCache and keeps the result in the field.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = TargetedActivityWrapper.ENTITY_NAME)
@XmlRootElement(name = TargetedActivityWrapper.ENTITY_NAME)
public class TargetedActivityWrapper
{
	public static final String ENTITY_NAME = "TargetedActivityWrapper";
	
	@XmlTransient
	private String processName;
	
	@XmlTransient
	private String activityDefinitionSignature;
	
	@XmlElement
	private String activityInstructionContextId;
	
	@XmlTransient
	private IActivityInstructionContext activityInstructionContext;
	
	public String getActivityDefinitionSignature()
	{
		return activityDefinitionSignature;
	}
	
	public void setActivityDefinitionSignature(String activityDefinitionSignature)
	{
		this.activityDefinitionSignature = activityDefinitionSignature;
	}
	
	public String getProcessName()
	{
		return processName;
	}
	
	public void setProcessName(String processName)
	{
		this.processName = processName;
	}

	public IActivityInstructionContext getActivityInstructionContext()
	{
		// The lookup happens at most once while it succeeds. If no id is set, null is returned.
		if (activityInstructionContext == null && activityInstructionContextId != null)
			activityInstructionContext = ContextCache.getInstance().getActivityInstructionContext(activityInstructionContextId);
		
		return activityInstructionContext;
	}

	public void setActivityInstructionContext(IActivityInstructionContext activityInstructionContext)
	{
		// The id is read first, so a null argument throws NullPointerException before either field
		// changes.
		this.activityInstructionContextId = activityInstructionContext.getContextId();
		this.activityInstructionContext = activityInstructionContext;
	}
}
