/*
 * Gives a process instance state a concrete, JAXB-bindable form: a context id plus a list of
 * activity instruction entries that starts empty. Callers fill the list through the getter, and
 * each entry marshals as a repeated element.
 */
package com.lorvemex.core.webService.mgmt.bpel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Serializable and JAXB-bindable state of a process instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessInstanceStateInfo")
@XmlRootElement(name = "processInstanceStateInfo")
public class ProcessInstanceStateInfo implements IProcessInstanceStateInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Field access binds this field as an element even without an annotation.
     */
    private String contextId;

    /**
     * Starts as an empty list, so a fresh instance can be filled right away; each entry becomes
     * one activityInstructionContextInfo element rather than a wrapped list.
     */
    @XmlElement(name = "activityInstructionContextInfo")
    private List<ActivityInstructionContextInfo> activityInstructionContextInfos =
        new ArrayList<ActivityInstructionContextInfo>();

    @Override
    public String getContextId() {
        return contextId;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    @Override
    public List<ActivityInstructionContextInfo> getActivityInstructionContextInfos() {
        // Returns the live list itself rather than a copy, so entries a caller adds become part of
        // this state.
        return activityInstructionContextInfos;
    }
}
