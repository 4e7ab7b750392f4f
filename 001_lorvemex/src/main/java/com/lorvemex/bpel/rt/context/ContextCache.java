/*
 * Holds one buffer for each kind of runtime context: executor, process, scope, activity
 * instruction, variable, partner link and instruction queue. Get, add and remove calls are routed
 * to the matching buffer by context id. Each buffer is built with a backup client ID, and all but
 * the process buffer also get an eviction timeout. A listener is attached to each buffer: its
 * nonTransientUpdate puts the changed context back into that same buffer, and its transientUpdate
 * does nothing. The executor context and the instruction queue are kept as single entries under
 * fixed keys, and those keys are written into the objects before they are stored. Callers share
 * one static instance through getInstance; reset disposes that instance's event dispatcher and
 * replaces the instance, and StatsUpdater logs buffer counts in a loop.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.buffer.ActivityInstructionContextBuffer;
import com.lorvemex.bpel.rt.buffer.ExcecutorContextBuffer;
import com.lorvemex.bpel.rt.buffer.InstructionQueueBuffer;
import com.lorvemex.bpel.rt.buffer.PartnerLinkInstanceBuffer;
import com.lorvemex.bpel.rt.buffer.ProcessContextBuffer;
import com.lorvemex.bpel.rt.buffer.ScopeContextBuffer;
import com.lorvemex.bpel.rt.buffer.VariableImplBuffer;
import com.lorvemex.bpel.rt.event.ExecutorEventDispatcher;
import com.lorvemex.bpel.rt.event.events.IBPELRuntimeEvent;
import com.lorvemex.bpel.rt.event.listener.IBPELRuntimeEventListener;
import com.lorvemex.bpel.rt.executor.engine.IStorableInstructionQueueWrapper;
import com.lorvemex.bpel.rt.executor.engine.StorableInstructionQueueWrapper;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.stats.Stats;
import com.lorvemex.core.utilities.Logger;

import java.util.Collection;
import java.util.List;

/**
 * ContextCache is a cache which stores all the contexts required by BPEL
 * repository, different contexts can be accessed, created, updated and deleted
 * via this interface
 * 
 * This class is implemented as Singleton so that same cache instance is shared
 * by BPEL instances
 */
public class ContextCache implements IContextCache {

    /** class level logger */
    private static final Logger trace = Logger.getLogger("com.lorvemex.bpel.rt.trace");

    /** instance of the current object */
    private static IContextCache cache = new ContextCache();

    /** id used to store executor context */
    private static final String EXECUTOR_CONTEXT_KEY = "executor_Context_Single_Instance";

    /**
     * Fixed key for the single instruction queue. setInstructionQueue and InstructionQueueListener
     * write it into the wrapper as its context id before storing, and getInstructionQueue and
     * removeInstructionQueue look it up under it, so every queue stored here shares this one key.
     */
    private static final String concurrentQueueID = "concurrent_Queue_index";

    /** single instance of executor context */
    private IBpelExecutorContext executorContext = null;

    /** time in ms after which this context becomes eligible for eviction */
    private int excecutorContextCacheTimeout = 600000;

    /** time in ms after which this context becomes eligible for eviction */
    private int scopeContextCacheTimeout = 600000;

    /** executor context cache */
    private ExcecutorContextBuffer executorContextBuffer;
    /**
     * Process contexts are the only kind buffered without an eviction timeout; their buffer's
     * constructor gets just the backup client ID.
     */
    private ProcessContextBuffer processContextCache;
    private ScopeContextBuffer scopeContextBuffer;
    private ActivityInstructionContextBuffer activityInstructionContextBuffer;
    private VariableImplBuffer variableImplBuffer;
    private PartnerLinkInstanceBuffer partnerLinkInstanceBuffer;
    private InstructionQueueBuffer instructionQueueBuffer;

    /**
     * Each listener below is created, kept in its field and registered on its own buffer in the
     * constructor, so a non-transient update from a buffer is always written back into that same
     * buffer under the context's id.
     */
    private InstructionQueueListener instructionQueueListener;
    private ExecutorContextUpdateListener executorContextUpdateListener;
    private ProcessContextUpdateListener processContextUpdateListener;
    private ScopeContextUpdateListener scopeContextUpdateListener;
    private VariableImplUpdateListener variableImplUpdateListener;
    private com.lorvemex.bpel.rt.context.ContextCache.PartnerLinkInstanceUpdatelUpdateListener partnerLinkInstanceupdatelistener;
    private ActivityContextUpdateListener activityContextUpdateListener;

    /** dispatcher used to disptach executor events */
    private ExecutorEventDispatcher executorEventDispatcher = new ExecutorEventDispatcher();

    /**
     * returns the instance of the current object for all BPEL instance
     * 
     * @return
     */
    public static IContextCache getInstance() {
        // Callers that keep the returned object go on using it after reset, because reset only
        // replaces the static field.
        return cache;
    }

    /** resets the instance of the cache */
    public static void reset() {
        // The old instance's dispatcher is disposed before the field is replaced. The new instance
        // builds its own buffers and dispatcher, so listeners added through addRuntimeListener on
        // the old instance are not carried over.
        if ((cache != null) && (cache.getExecutorEventDispatcher() != null)) {
            cache.getExecutorEventDispatcher().dispose();
        }
        cache = new ContextCache();
    }

    /**
     * protected constructor used to initialise the buffers of the cache
     */
    protected ContextCache() {
        // initialise the buffers and their update listeners
        executorContextBuffer = new ExcecutorContextBuffer(BackupClientID.EXECUTOR_CONTEXT_BACKUP_CLIENT_ID,
                excecutorContextCacheTimeout);
        // Instance field initializers run before this constructor body, so the timeout passed to
        // the executor buffer above is already 600000 ms (10 minutes). Each buffer exists before
        // its listener is attached to it.
        executorContextUpdateListener = new ExecutorContextUpdateListener();
        executorContextBuffer.addContextUpdateListener(executorContextUpdateListener);

        processContextCache = new ProcessContextBuffer(BackupClientID.PROCESS_CONTEXT_BACKUP_CLIENT_ID);
        processContextUpdateListener = new ProcessContextUpdateListener();
        processContextCache.addContextUpdateListener(processContextUpdateListener);

        // scopeContextCacheTimeout is also passed to the variable, partner link, activity
        // instruction and instruction queue buffers, so changing its initial value changes all
        // five of these eviction timeouts.
        scopeContextBuffer = new ScopeContextBuffer(BackupClientID.SCOPE_CONTEXT_BACKUP_CLIENT_ID,
                scopeContextCacheTimeout);
        scopeContextUpdateListener = new ScopeContextUpdateListener();
        scopeContextBuffer.addContextUpdateListener(scopeContextUpdateListener);

        variableImplBuffer = new VariableImplBuffer(BackupClientID.BPEL_VARIABLE_IMPL_BACKUP_CLIENT_ID,
                scopeContextCacheTimeout);
        variableImplUpdateListener = new VariableImplUpdateListener();
        variableImplBuffer.addContextUpdateListener(variableImplUpdateListener);

        partnerLinkInstanceBuffer = new PartnerLinkInstanceBuffer(
                BackupClientID.BPEL_PARTNER_LINK_INSTANCE_BACKUP_CLIENT_ID, scopeContextCacheTimeout);
        partnerLinkInstanceupdatelistener = new PartnerLinkInstanceUpdatelUpdateListener();
        partnerLinkInstanceBuffer.addContextUpdateListener(partnerLinkInstanceupdatelistener);

        activityInstructionContextBuffer = new ActivityInstructionContextBuffer(
                BackupClientID.ACTIVITY_CONTEXT_BACKUP_CLIENT_ID, scopeContextCacheTimeout);
        activityContextUpdateListener = new ActivityContextUpdateListener();
        activityInstructionContextBuffer.addContextUpdateListener(activityContextUpdateListener);

        instructionQueueBuffer = new InstructionQueueBuffer(BackupClientID.QUEUE_CONTEXT_BACKUP_CLIENT_ID,
                scopeContextCacheTimeout);
        instructionQueueListener = new InstructionQueueListener();
        instructionQueueBuffer.addContextUpdateListener(instructionQueueListener);
    }

    /**
     * returns the executor context
     * 
     * @return
     */
    @Override
    public IBpelExecutorContext getExecutorContext() {
        // The buffer is read only while the field is null. Once a context is held here, later
        // calls return the field without asking the buffer, so eviction or a listener re-put does
        // not change the result until removeExecutorContext clears the field. If the buffer has
        // nothing, null is returned and the next call asks the buffer again.
        if (executorContext == null) {
            executorContext = executorContextBuffer.get(EXECUTOR_CONTEXT_KEY);
            return executorContext;
        }
        return executorContext;
    }

    /**
     * removes the executor context
     */
    @Override
    public void removeExecutorContext() {
        // This removes the buffer entry and clears the executorContext field, so
        // getExecutorContext no longer returns the removed context.
        executorContextBuffer.cheapRemove(EXECUTOR_CONTEXT_KEY);
        executorContext = null;
    }

    /**
     * sets the executory context against the global variable
     * 
     * @param executorContext
     */
    @Override
    public void setExecutorContext(IBpelExecutorContext executorContext) {
        this.executorContext = executorContext;
        // The context's own id is overwritten with the fixed key before the put, so any id it
        // carried is lost and the buffer entry always sits under EXECUTOR_CONTEXT_KEY. A null
        // argument throws NullPointerException on this line.
        executorContext.setContextId(EXECUTOR_CONTEXT_KEY);
        executorContextBuffer.put(executorContext.getContextId(), executorContext);
    }

    @Override
    public void forceBackup(IStorableContext storableContext) {

        // The instanceof checks run in this order and the first match wins. An object that is both
        // an activity instruction context and a scope context is therefore backed up only in the
        // activity buffer, and an object matching none of the six types is ignored without error.
        if (storableContext instanceof IActivityInstructionContext) {
            activityInstructionContextBuffer.forceBackup(storableContext.getContextId(),
                    (IActivityInstructionContext) storableContext);
        } else if (storableContext instanceof IScopeContext) {
            scopeContextBuffer.forceBackup(storableContext.getContextId(), (IScopeContext) storableContext);
        } else if (storableContext instanceof IProcessContext) {
            processContextCache.forceBackup(storableContext.getContextId(), (IProcessContext) storableContext);
        } else if (storableContext instanceof IBPELVariableImpl) {
            variableImplBuffer.forceBackup(storableContext.getContextId(), (IBPELVariableImpl) storableContext);
        } else if (storableContext instanceof IBPELPartnerLinkInstance) {
            partnerLinkInstanceBuffer.forceBackup(storableContext.getContextId(),
                    (IBPELPartnerLinkInstance) storableContext);
        } else if (storableContext instanceof IBpelExecutorContext) {
            executorContextBuffer.forceBackup(storableContext.getContextId(), (IBpelExecutorContext) storableContext);
        }

    }

    /**
     * returns the process context stored against a unique id
     * 
     * @param processContextId
     * @return
     */
    @Override
    public IProcessContext getProcessContext(String processContextId) {
        return processContextCache.get(processContextId);
    }

    @Override
    public IProcessContext getProcessContext(String processName, String processVersion) throws BPELRuntimeException {

        // createSignature builds the same name-and-version signature that
        // removeProcessContext(name, version) uses, so both methods find contexts by name and
        // version rather than by context id.
        String signature = ProcessContext.createSignature(processName, processVersion);
        // gets all the contexts matching the signature
        Collection<IProcessContext> matches = processContextCache.getBySignature(signature);
        // Worked cases: no match returns null, exactly one match returns that context, and two or
        // more matches throw BPELRuntimeException instead of picking one.
        switch (matches.size()) {
        case 0:
            return null;
        case 1:
            return matches.iterator().next();
        default:
            throw new BPELRuntimeException("multiple matches found");
        }
    }

    @Override
    public void setInstructionQueue(IStorableInstructionQueueWrapper instructionQueueWrapper) {
        // The wrapper's id is replaced with concurrentQueueID, so getInstructionQueue finds the
        // wrapper whatever id it arrived with.
        instructionQueueWrapper.setContextId(concurrentQueueID);
        instructionQueueBuffer.put(instructionQueueWrapper.getContextId(), instructionQueueWrapper);
    }

    @Override
    public IStorableInstructionQueueWrapper getInstructionQueue() {
        // Looks up the fixed key that setInstructionQueue and InstructionQueueListener write into
        // every stored wrapper.
        return instructionQueueBuffer.get(concurrentQueueID);
    }

    /**
     * adds a context to the cache
     * 
     * @param processContext
     */
    @Override
    public void addProcessContext(IProcessContext processContext) {
        // The key is the context's own getContextId, so the id must be set before adding.
        // getProcessContext(id) and removeProcessContext(id) look the context up under that same
        // value.
        processContextCache.put(processContext.getContextId(), processContext);
    }

    @Override
    public void removeProcessContext(String processContextId) {
        processContextCache.cheapRemove(processContextId);
    }

    @Override
    public Collection<String> getAllProcessContextIds() {
        return processContextCache.getAllContextIds();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeProcessContext(java.
     * lang.String, java.lang.String)
     */
    @Override
    public void removeProcessContext(String processName, String processVersion) {
        processContextCache.removeBySignature(ProcessContext.createSignature(processName, processVersion));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#getScopeContext(java.lang.String
     * )
     */
    @Override
    public IScopeContext getScopeContext(String scopeContextId) {
        return scopeContextBuffer.get(scopeContextId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#getAllScopeContextIds()
     */
    @Override
    public Collection<String> getAllScopeContextIds() {
        return scopeContextBuffer.getAllContextIds();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#addScopeContext(com.lorvemex
     * .bpel.rt.context.IScopeContext)
     */
    @Override
    public void addScopeContext(IScopeContext scopeContext) {
        // Scope contexts are keyed by their own ids too; removeScopeContextHierachy depends on
        // this, because it removes each node by the id it carries.
        scopeContextBuffer.put(scopeContext.getContextId(), scopeContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeScopeContext(java.lang.
     * String)
     */
    @Override
    public void removeScopeContext(String scopeContextId) {
        scopeContextBuffer.cheapRemove(scopeContextId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeScopeContextHierachy
     * (com.lorvemex.bpel.rt.context.IScopeContext)
     */
    @Override
    public void removeScopeContextHierachy(IScopeContext scopeContext) {

        // Removal is depth first: every child subtree is removed before its parent. A null child
        // list marks a leaf, so the method goes straight to removing that node.
        List<IScopeContext> childContextList = scopeContext.getChildScopeContext();
        if (childContextList != null) {
            for (IScopeContext childContext : childContextList) {
                removeScopeContextHierachy(childContext);
            }
        }
        // remove the context for current node
        ContextCache.getInstance().removeScopeContext(scopeContext.getContextId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#getVariableImplContext(java
     * .lang.String)
     */
    @Override
    public IBPELVariableImpl getVariableImplContext(String bpelVariableImplContextId) {
        return variableImplBuffer.get(bpelVariableImplContextId);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#addVariableImplContext(com
     * .lorvemex.bpel.rt.java.variable.IBPELVariableImpl)
     */
    @Override
    public void addVariableImplContext(IBPELVariableImpl bpelVariableImpl) {
        variableImplBuffer.put(bpelVariableImpl.getContextId(), bpelVariableImpl);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeVariableImplContext
     * (java.lang.String)
     */
    @Override
    public void removeVariableImplContext(String bpelVariableImplContextId) {
        variableImplBuffer.cheapRemove(bpelVariableImplContextId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#getPartnerLinkInstanceContext
     * (java.lang.String)
     */
    @Override
    public IBPELPartnerLinkInstance getPartnerLinkInstanceContext(String bpePartnerLinkInstanceId) {
        return partnerLinkInstanceBuffer.get(bpePartnerLinkInstanceId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#addPartnerLinkInstanceContext
     * (com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance)
     */
    @Override
    public void addPartnerLinkInstanceContext(IBPELPartnerLinkInstance bpePartnerLinkInstance) {

        partnerLinkInstanceBuffer.put(bpePartnerLinkInstance.getContextId(),
                bpePartnerLinkInstance);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removePartnerLinkInstanceContext
     * (java.lang.String)
     */
    @Override
    public void removePartnerLinkInstanceContext(String contextID) {
        partnerLinkInstanceBuffer.cheapRemove(contextID);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#getActivityInstructionContext
     * (java.lang.String)
     */
    @Override
    public IActivityInstructionContext getActivityInstructionContext(String activityInstructionContextId) {
        return activityInstructionContextBuffer.get(activityInstructionContextId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#addActivityInstructionContext
     * (com.lorvemex.bpel.rt.context.IActivityInstructionContext)
     */
    @Override
    public void addActivityInstructionContext(IActivityInstructionContext activityInstructionContext) {
        activityInstructionContextBuffer.put(activityInstructionContext.getContextId(),
                activityInstructionContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeInstructionQueue()
     */
    @Override
    public void removeInstructionQueue() {
        // Removes the entry under the fixed key that every stored queue shares.
        instructionQueueBuffer.cheapRemove(concurrentQueueID);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeActivityInstructionContext
     * (java.lang.String)
     */
    @Override
    public void removeActivityInstructionContext(String scopeContextId) {
        activityInstructionContextBuffer.cheapRemove(scopeContextId);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#addRuntimeListener(com.lorvemex
     * .bpel.rt.event.listener.IBPELRuntimeEventListener)
     */
    @Override
    public void addRuntimeListener(IBPELRuntimeEventListener<?> executorEventListener) {

        // When there is no dispatcher, the call returns without registering the listener and
        // without raising an error; removeRuntimeListener and fireRuntimeEvent use the same guard.
        if (executorEventDispatcher == null) {
            return;
        }

        executorEventDispatcher.addListener(executorEventListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.context.IContextCache#removeRuntimeListener
     * (com.lorvemex
     * .bpel.rt.event.listener.IBPELRuntimeEventListener)
     */
    @Override
    public void removeRuntimeListener(IBPELRuntimeEventListener<?> executorEventListener) {

        if (executorEventDispatcher == null) {
            return;
        }

        executorEventDispatcher.removeListener(executorEventListener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.context.IContextCache#fireRuntimeEvent(com.lorvemex.
     * bpel.rt.event.events.IBPELRuntimeEvent)
     */
    @Override
    public void fireRuntimeEvent(IBPELRuntimeEvent executorEvent) {

        if (executorEventDispatcher == null) {
            return;
        }

        // Events reach only the listeners registered on this instance's own dispatcher through
        // addRuntimeListener.
        executorEventDispatcher.fireEvent(executorEvent);

    }

    @Override
    public ExecutorEventDispatcher getExecutorEventDispatcher() {
        return executorEventDispatcher;
    }

    private class ProcessContextUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            // The cast assumes the buffer reports only process contexts; a context of any other
            // type arriving here throws ClassCastException. The other listeners cast in the same
            // way for their own types.
            processContextCache.put(context.getContextId(), (IProcessContext) context);

        }

    }

    private class ScopeContextUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            scopeContextBuffer.put(context.getContextId(), (IScopeContext) context);
        }
    }

    private class VariableImplUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            variableImplBuffer.put(context.getContextId(), (IBPELVariableImpl) context);
        }
    }

    private class PartnerLinkInstanceUpdatelUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            partnerLinkInstanceBuffer.put(context.getContextId(), (IBPELPartnerLinkInstance) context);
        }
    }

    private class ActivityContextUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            activityInstructionContextBuffer.put(context.getContextId(), (IActivityInstructionContext) context);
        }
    }

    private class ExecutorContextUpdateListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // do nothing
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            // The fixed key is written into the context again before the re-put, as
            // setExecutorContext does. The executorContext field is not touched, so
            // getExecutorContext keeps returning whatever it already holds.
            context.setContextId(EXECUTOR_CONTEXT_KEY);
            executorContextBuffer.put(context.getContextId(), (IBpelExecutorContext) context);
        }
    }

    private class InstructionQueueListener implements IContextUpdateListener {

        @Override
        public void transientUpdate(IStorableContext context) {
            // noOp
        }

        @Override
        public void nonTransientUpdate(IStorableContext context) {
            // The cast is to the concrete StorableInstructionQueueWrapper, so a different
            // IStorableInstructionQueueWrapper implementation that reaches this listener throws
            // ClassCastException.
            context.setContextId(concurrentQueueID);
            instructionQueueBuffer.put(context.getContextId(),
                    (StorableInstructionQueueWrapper) context);
        }
    }

    /**
     * This is a non-static inner class, so it reports the buffers of the instance that created it,
     * even after reset(). It loops until interrupted, logging at level 300 every 10000 ms (10 seconds).
     */
    public class StatsUpdater implements Runnable {

        @Override
        public void run() {

            // Each pass reports six buffers; the instruction queue buffer is not among them.
            while (true) {

                // When the logger is null, a pass logs nothing but still sleeps, so the loop keeps
                // running.
                if (trace != null) {

                    trace.log(300, "<<<<<<Cache stats for BPEL>>>>>>>>");

                    logStats(processContextCache.getStats());
                    logStats(activityInstructionContextBuffer.getStats());
                    logStats(executorContextBuffer.getStats());
                    logStats(partnerLinkInstanceBuffer.getStats());
                    logStats(scopeContextBuffer.getStats());
                    logStats(variableImplBuffer.getStats());
                }

                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt is printed, the interrupt status is restored and the loop ends,
                    // so interrupting the thread stops it.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }

        }

        private void logStats(Stats stats) {
            // Each buffer produces one line made of '>>', its stats id, a colon and its total
            // count.
            trace.log(300, ">>" + stats.getId() + ":" + stats.getTotalCount());

        }
    }

}
