package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.correlation.ICorrelationSetImpl;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.namespace.QName;

/**
 * Runtime state of one scope: variables, partner links, correlation sets, callback handlers, child
 * scopes, attributes and its ScopeState.
 */
public interface IScopeContext extends IStorableContext, IRuntimeLifecycleSupport {

    public IBPELScope getDefinition();

    public void setDefinition(IBPELScope scope);

    public IScopeContext getParent();

    public void setParent(IScopeContext parent);

    /**
     * The state takes only the ScopeState values. Nothing in this interface restricts which
     * transitions are allowed.
     */
    public ScopeState getState();

    public void setState(ScopeState state);

    /**
     * Provide the variable associated to current context.
     * 
     * @param variableName
     *            : the name of the variable
     * @return the associated variable
     */
    public IBPELVariableImpl getVariable(String variableName);

    public void setVariable(String variableName, IBPELVariableImpl variableInstance);

    public IBPELVariableImpl lookupVariable(String variableName);

    public Object getAttribute(String name);

    public void setAttribute(String name, Object object);

    /**
     * Provide process context associated to this scope context
     */
    public IProcessContext getProcessContext();

    /**
     * The spelling is lookUp, unlike lookupVariable and lookupPartnerLink, and callers and
     * implementers must match it exactly.
     */
    public ICorrelationSetImpl lookUpCorrelationSet(String correlationSetName);

    public void setCorrelationSet(String correlationSetName, ICorrelationSetImpl correlationSet);

    /**
     * A handler is keyed by operation, port type and fault source together. get and remove must
     * pass the same three values to reach it.
     */
    public void addCallbackHandler(String operationNmae, QName portType, String faultSource, IBPELCallbackHandler handler);

    public IBPELCallbackHandler getCallbackHandler(String operationNmae, QName portType, String faultSource);

    public void removeCallbackHandler(String operationNmae, QName portType, String faultSource);

    /**
     * Insure finalization of scope and sub context jobs
     */
    public void discard();

    /**
     * Provide modifiable map that contains variable declared into the scope (and not the sub hierarchy)
     */
    public Map<String, IBPELVariableImpl> getVariables();

    /**
     * Provide the partner link instance with the given name declared into the scope (and not the sub hierarchy)
     */
    public IBPELPartnerLinkInstance getPartnerLink(String partnerLinkName);

    /**
     * Provide modifiable map that contains partner link instances declared into the scope (and not the sub hierarchy)
     */
    public Map<String, IBPELPartnerLinkInstance> getPartnerLinks();

    /**
     * Add a partner link instance into the {@link #getPartnerLinks()}
     */
    public void setPartnerLink(String name, IBPELPartnerLinkInstance partnerLinkInstance);

    public IBPELPartnerLinkInstance lookupPartnerLink(String partnerLinkInstanceName);

    /**
     * Children are the scopes passed to addChildScopeContext.
     */
    public List<IScopeContext> getChildScopeContext();

    public void addChildScopeContext(IScopeContext childScopeContext);

    public void addCurrentActivityInstruction(IActivityInstructionContext activityContext);

    public List<IActivityInstructionContext> getActivityInstructionsForEnclosedScope();

    @XmlEnum
    public enum ScopeState {
        EXECUTING, EXECUTION_COMPLETED, FAULT_HANDLING, FAULT_HANDLING_COMPLETED, COMPENSATING, COMPENSATION_COMPLETED, TERMINATING, TERMINATION_COMPLETED
    }

}
