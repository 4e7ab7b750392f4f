package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.event.ExecutorEventDispatcher;
import com.lorvemex.bpel.rt.event.events.IBPELRuntimeEvent;
import com.lorvemex.bpel.rt.event.listener.IBPELRuntimeEventListener;
import com.lorvemex.bpel.rt.executor.engine.IStorableInstructionQueueWrapper;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;

import java.util.Collection;

/**
 * Cache of runtime contexts: it holds one executor context plus process, scope, variable, partner
 * link and activity instruction contexts, runtime listeners and the instruction queue.
 */
public interface IContextCache {

    public IBpelExecutorContext getExecutorContext();

    public void removeExecutorContext();

    public void setExecutorContext(IBpelExecutorContext executorContext);

    /**
     * Lookup by name only. Unlike the overload that also takes a version, this one declares no
     * BPELRuntimeException.
     */
    public IProcessContext getProcessContext(String processName);

    public IProcessContext getProcessContext(String processName, String processVersion) throws BPELRuntimeException;

    public void addProcessContext(IProcessContext processContext);

    public Collection<String> getAllProcessContextIds();

    public void removeProcessContext(String processName);

    /**
     * Removes by name and version, the same pair of keys that getProcessContext(String, String)
     * takes.
     */
    public void removeProcessContext(String processName, String processVersion);

    public IScopeContext getScopeContext(String scopId);

    public Collection<String> getAllScopeContextIds();

    public void addScopeContext(IScopeContext scopeContext);

    public void removeScopeContext(String scopeId);

    /**
     * Takes the context itself rather than an id. This differs from removeScopeContext, which
     * takes a scope id.
     */
    public void removeScopeContextHierachy(IScopeContext context);

    /**
     * Insure that VariableImplContext is stored if storage enable
     * <ol>
     * <li>{@link #getVariableImplContext(String)} will be use to get already stored context
     * <li>Method {@link IStorableContext#setUpdateNotification(boolean)} of the Context will be called, with false parameter, to avoid that persistence context or
     * not changed
     * </ol>
     */
    public IBPELVariableImpl getVariableImplContext(String variableName);

    /**
     * Insure that VariableImplContext is stored into the system
     * <ol>
     * <li>indexing by {@link IStorableContext#getContextId()} if differente to null
     * <li>Refresh context into the storage if ready
     * </ol>
     * <p>
     * Method {@link IStorableContext#setUpdateNotification(boolean)} of the Context will be called, with false parameter, to avoid that persistence context all the
     * time (will be umpdated just before to unload from cache)
     */
    public void addVariableImplContext(IBPELVariableImpl variableImplContext);

    /**
     * Insure that VariableImplContext is removed from the storage
     */
    public void removeVariableImplContext(String variableImplContextName);

    /**
     * Partner link instances are looked up and removed by context id, while add takes the instance
     * itself.
     */
    public IBPELPartnerLinkInstance getPartnerLinkInstanceContext(String partnerLinkInstanceContextId);

    /**
     * Insure that PartnerLinkInstanceContext is stored into the system
     * <ol>
     * <li>indexing by {@link IStorableContext#getContextId()} if differente to null
     * <li>Refresh context into the storage if ready
     * </ol>
     * <p>
     * Method {@link IStorableContext#setUpdateNotification(boolean)} of the Context will be called, with false parameter, to avoid that persistence context all the
     * time (will be umpdated just before to unload from cache)
     */
    public void addPartnerLinkInstanceContext(IBPELPartnerLinkInstance partnerLinkInstanceContext);

    public void removePartnerLinkInstanceContext(String partnerLinkInstanceContextId);

    /**
     * The lookup parameter is a name, but removal takes an id. Both must resolve to the same key
     * for a stored context to be found again.
     */
    public IActivityInstructionContext getActivityInstructionContext(String activityInstructionContextname);

    public void addActivityInstructionContext(IActivityInstructionContext activityInstructionContext);

    public void removeActivityInstructionContext(String activityInstructionContextId);

    /**
     * The wildcard listener type lets one registry hold listeners for any event type.
     */
    public void addRuntimeListener(IBPELRuntimeEventListener<?> listener);

    public void removeRuntimeListener(IBPELRuntimeEventListener<?> listener);

    public void fireRuntimeEvent(IBPELRuntimeEvent event);

    public ExecutorEventDispatcher getExecutorEventDispatcher();

    public void setInstructionQueue(IStorableInstructionQueueWrapper queue);

    public IStorableInstructionQueueWrapper getInstructionQueue();

    public void removeInstructionQueue();

    /**
     * Insure to force that a specified context, is stored into the storage system
     * <ol>
     * <li>indexing by {@link IStorableContext#getContextId()} if different to null
     * <li>Refresh context into the storage if ready
     * </ol>
     */
    public void forceBackup(IStorableContext storableContext);

}
