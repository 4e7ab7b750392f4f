package com.lorvemex.core.webService.mgmt.bpel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * State of one activity instruction of a process instance: its states by name, and the
 * definitions of the next and the last activity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityInstructionContextInfo")
public class ActivityInstructionContextInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contextId;
    private String state;
    private String executionEntryState;
    private String executionExitState;
    private String nextActivityDefName;
    private QName nextActivityDefQName;
    private String nextActivityDefSignature;
    private String lastActivityDefName;
    private QName lastActivityDefQName;
    private String lastActivityDefSignature;

    /** Returns the context id of the activity instruction. */
    public String getContextId() {
        return contextId;
    }

    /** Sets the context id of the activity instruction. */
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    /** Returns the state name. */
    public String getState() {
        return state;
    }

    /** Sets the state name. */
    public void setState(String state) {
        this.state = state;
    }

    /** Returns the execution entry state name. */
    public String getExecutionEntryState() {
        return executionEntryState;
    }

    /** Sets the execution entry state name. */
    public void setExecutionEntryState(String executionEntryState) {
        this.executionEntryState = executionEntryState;
    }

    /** Returns the execution exit state name. */
    public String getExecutionExitState() {
        return executionExitState;
    }

    /** Sets the execution exit state name. */
    public void setExecutionExitState(String executionExitState) {
        this.executionExitState = executionExitState;
    }

    /** Returns the name of the next activity's definition. */
    public String getNextActivityDefName() {
        return nextActivityDefName;
    }

    /** Sets the name of the next activity's definition. */
    public void setNextActivityDefName(String nextActivityDefName) {
        this.nextActivityDefName = nextActivityDefName;
    }

    /** Returns the entity name of the next activity's definition. */
    public QName getNextActivityDefQName() {
        return nextActivityDefQName;
    }

    /** Sets the entity name of the next activity's definition. */
    public void setNextActivityDefQName(QName nextActivityDefQName) {
        this.nextActivityDefQName = nextActivityDefQName;
    }

    /** Returns the signature of the next activity's definition. */
    public String getNextActivityDefSignature() {
        return nextActivityDefSignature;
    }

    /** Sets the signature of the next activity's definition. */
    public void setNextActivityDefSignature(String nextActivityDefSignature) {
        this.nextActivityDefSignature = nextActivityDefSignature;
    }

    /** Returns the name of the last activity's definition. */
    public String getLastActivityDefName() {
        return lastActivityDefName;
    }

    /** Sets the name of the last activity's definition. */
    public void setLastActivityDefName(String lastActivityDefName) {
        this.lastActivityDefName = lastActivityDefName;
    }

    /** Returns the entity name of the last activity's definition. */
    public QName getLastActivityDefQName() {
        return lastActivityDefQName;
    }

    /** Sets the entity name of the last activity's definition. */
    public void setLastActivityDefQName(QName lastActivityDefQName) {
        this.lastActivityDefQName = lastActivityDefQName;
    }

    /** Returns the signature of the last activity's definition. */
    public String getLastActivityDefSignature() {
        return lastActivityDefSignature;
    }

    /** Sets the signature of the last activity's definition. */
    public void setLastActivityDefSignature(String lastActivityDefSignature) {
        this.lastActivityDefSignature = lastActivityDefSignature;
    }
}
