/*
 * A scope context for a whole process instance that JAXB can marshal. It starts in the EXECUTING
 * state, refers to its process context by id, and keeps a stack of callback handlers for each
 * partner link. The add, get and remove methods take a one-permit semaphore around the handler
 * map. get peeks at the top of a stack and remove pops it, so the handler added last is served
 * first. The live map is transient for JAXB: a private getter and setter pair turn it into lists
 * and back in the same order. Only processContextId is marshalled, and the process context object
 * is fetched again from ContextCache when it is first needed.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;
import com.lorvemex.core.jaxb.JAXBFriendlyObjectAdapter;
import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Semaphore;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * The default implementation of the Process Instance context, holds outstanding callbackHandlers for state called via the messaging endpoint.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = DefaultProcessInstanceContext.ENTITY_NAME, namespace = "http://www.vendor.example/core")
@XmlRootElement(name = DefaultProcessInstanceContext.ENTITY_NAME)
public class DefaultProcessInstanceContext extends DefaultScopeContext implements
        IProcessInstanceContext {

    /**
     * The entity name of the opbject used in jaxb
     */
    public static final String ENTITY_NAME = "defaultProcessInstanceContext";

    /**
     * The entity qname of the opbject used in jaxb
     */
    public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME, "core");

    /**
     * Map of callbackHandlers for a given partnerlink key
     */
    @XmlTransient
    private Map<String, Stack<IBPELCallbackHandler>> callBackHandlerStacks = new HashMap<String, Stack<IBPELCallbackHandler>>();

    /**
     * Id of the process context this is an instance of
     */
    @XmlAttribute
    protected String processContextId;

    /**
     * the process context this is an instance of
     */
    @XmlTransient
    private IProcessContext processContext;
    
    /**
     * One permit makes this semaphore work as a mutex around callBackHandlerStacks. It is
     * transient, so it is never marshalled, and every new instance gets a fresh one from this
     * initializer.
     */
    @XmlTransient
    private Semaphore callbackMutex = new Semaphore(1);

    /**
     * Constructor
     */
    public DefaultProcessInstanceContext() {
        super();
        // Set after super(), so every instance built through this constructor starts as EXECUTING;
        // the other two constructors do the same.
        runtimeState = IRuntimeLifecycleSupport.RuntimeState.EXECUTING;
    }

    /**
     * Constructor
     * 
     * @param scopeDef
     * @param parentScope
     */
    public DefaultProcessInstanceContext(final IBPELScope scopeDef, final IScopeContext parentScope) {
        super(scopeDef, parentScope);
        runtimeState = IRuntimeLifecycleSupport.RuntimeState.EXECUTING;
    }

    /**
     * Constructor
     * 
     * @param scopeDef
     */
    public DefaultProcessInstanceContext(final IBPELScope scopeDef) {
        super(scopeDef);
        runtimeState = IRuntimeLifecycleSupport.RuntimeState.EXECUTING;
    }

    /**
     * Set the process context
     * @param ctx
     */
    public void setProcessContext(final IProcessContext ctx) {

        processContext = ctx;

        // A null argument clears the object reference but leaves processContextId as it was, so a
        // later getProcessContext reloads the previous context from ContextCache by that id.
        if (ctx == null) {
            return;
        }

        processContextId = ctx.getContextId();

    }

    /**
     * Get the process context
     * @return
     */
    public IProcessContext getProcessContext() {

        // After unmarshalling only processContextId is filled in, so the first call fetches the
        // object from the shared ContextCache. If the cache has no entry, the field stays null and
        // the next call tries again.
        if (this.processContext == null && this.processContextId != null) {
            processContext = ContextCache.getInstance().getProcessContext(
                    this.processContextId);
        }

        return processContext;

    }

    /**
     * Get the state
     * @return
     */
    public IRuntimeLifecycleSupport.RuntimeState getRuntimeState() {
        return runtimeState;
    }

    @Override
    public void addCallbackHandler(String partnerLinkName, QName portType, String operation, IBPELCallbackHandler handler){
        
        // synced records whether acquire succeeded, so the finally block releases the permit only
        // when this call holds it. If acquire is interrupted, the handler is not added and the
        // method returns without error.
        boolean synced = false;
        try {
            callbackMutex.acquire();
            synced = true;
            String key = this.getCallbackHandlerKey(partnerLinkName, portType, operation);
            Stack<IBPELCallbackHandler> callBackStack = this.callBackHandlerStacks.get(key);
            if (callBackStack == null) {
                callBackStack = new Stack<IBPELCallbackHandler>();
                this.callBackHandlerStacks.put(key, callBackStack);
            }
            
            // Handlers under the same key pile up, so the one added most recently is the one
            // getCallbackHandler returns and removeCallbackHandler pops.
            callBackStack.push(handler);
            
        } catch (InterruptedException e) {
          return;
        } finally {
            if (synced)
                callbackMutex.release();
        }
    }
    
    public IBPELCallbackHandler getCallbackHandler(String partnerLinkName, QName portType, String operation){
        
        boolean synced = false;
        try {
            callbackMutex.acquire();
            synced = true;
            
                String key = this.getCallbackHandlerKey(partnerLinkName, portType, operation);
            Stack<IBPELCallbackHandler> callBackStack = this.callBackHandlerStacks.get(key);
            // Peek leaves the handler in place. For example, after A and then B are added for
            // partner link 'buyer', this returns B until one removeCallbackHandler call pops it,
            // and after that it returns A. An interrupted acquire also returns null.
            if (callBackStack == null || callBackStack.isEmpty()) {
               return null;
            } else {
            return callBackStack.peek(); 
            }
        } catch (InterruptedException e) {
          return null;
        } finally {
            if (synced)
                callbackMutex.release();
        }
    }
    
    /**
     * Tells every requester still waiting for a reply of this instance that none will come.
     * @param reason why not
     */
    public void failPendingCallbacks(String reason){
        // Each stack is visited from bottom to top. Handlers without a state listener are skipped,
        // and no handler is taken off its stack.
        for (Stack<IBPELCallbackHandler> callBackStack : callBackHandlerStacks.values()) {
            for (IBPELCallbackHandler handler : callBackStack) {
                if (handler.getStateListener() != null) {
                    handler.getStateListener().failedToCompleteRequest(reason);
                }
            }
        }
    }

    /**
     * Remove the next avaliable CallbackHandler of type
     * @param partnerLinkName
     * @param portType
     * @param operation
     */
    public void removeCallbackHandler(String partnerLinkName, QName portType, String operation){
        
       
            boolean synced = false;
            try {
                callbackMutex.acquire();
                synced = true;
                
        String key = this.getCallbackHandlerKey(partnerLinkName, portType, operation);
        Stack<IBPELCallbackHandler> callBackStack = this.callBackHandlerStacks.get(key);
        // An unknown key or an empty stack leaves the map unchanged. A stack that becomes empty
        // stays in the map under its key.
        if (callBackStack == null || callBackStack.isEmpty()) {
           return;
        } else {
        callBackStack.pop(); 
        }

            } catch (InterruptedException e) {
              return;
            } finally {
                if (synced)
                    callbackMutex.release();
            }
    }
        
    
    /**
     * Get the callback key for this handler definition; only the partner link
     * name is used
     * @param partnerLinkName
     * @param portType
     * @param operation
     * @return
     */
    private String getCallbackHandlerKey(final String partnerLinkName, final QName portType, final String operation){

        // Because portType and operation are ignored, handlers for different operations on one
        // partner link share a single stack. A name that StringUtils.notEmpty rejects gives an
        // empty key, so all such handlers share one stack as well.
        String key = "";

        key += StringUtils.notEmpty(partnerLinkName) ? partnerLinkName : "";

        return key;

    }

    /**
     * Handle marshalling of the call back handlers
     * @return
     */
    @XmlElement(name = "callBackHandlerIDStacks")
    @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
    private Map<String, List<IBPELCallbackHandler>> getCallBackHandlerIDStacks() {

        HashMap<String, List<IBPELCallbackHandler>> xmlMap = new HashMap<String, List<IBPELCallbackHandler>>();

        for (String key : callBackHandlerStacks.keySet()) {
            List<IBPELCallbackHandler> handlers = new ArrayList<IBPELCallbackHandler>();
            Stack<IBPELCallbackHandler> callBackStack = callBackHandlerStacks.get(key);
            // A Stack iterates from bottom to top, so each list holds its handlers in push order;
            // for example, pushing A and then B gives the list [A, B].
            Iterator<IBPELCallbackHandler> stackIterator = callBackStack.iterator();
            while(stackIterator.hasNext()){
                handlers.add(stackIterator.next());
            }
            
            xmlMap.put(key, handlers);
        }
        
        return xmlMap;

    }

    /**
     * Handle marshalling of the call back handlers
     * @param map
     */
    private void setCallBackHandlerIDStacks(final Map<String, List<IBPELCallbackHandler>> map) {

        // The map is cleared first, so keys that are absent from the unmarshalled map do not
        // survive.
        this.callBackHandlerStacks.clear();
        for(String key : map.keySet()){
            List<IBPELCallbackHandler> wrapper = map.get(key);
            Stack<IBPELCallbackHandler> callBackStack = new Stack<IBPELCallbackHandler>();
            for(IBPELCallbackHandler handler : wrapper){
                // Pushing in list order rebuilds the same stack, so [A, B] puts B on top again, as
                // it was before marshalling.
                callBackStack.push(handler);
            }
            callBackHandlerStacks.put(key, callBackStack);
        }

    }

    @Override
    public void discard() {
        super.discard();

        // Handlers are dropped here without their state listeners being told; failPendingCallbacks
        // is the method that notifies them.
        callBackHandlerStacks.clear();

    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

}
