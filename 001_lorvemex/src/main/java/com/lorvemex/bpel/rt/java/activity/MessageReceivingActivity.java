/*
 * Base for activities that receive messages. It asks the executor's messaging mediator for a
 * message that matches an endpoint in a scope, then stores the matched message's variable in that
 * scope under the endpoint's variable name.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.BPELMessagingException;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.bpel.rt.messaging.IMessagingMediator;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;
import com.lorvemex.core.bpel.process.IBPELVariable;

public abstract class MessageReceivingActivity extends StructuredActivity 
{
    
    public MessageReceivingActivity() 
    {

    }

    protected IBPELMessage searchMatchForReceive(IBPELMessageEndpoint messagingPoint, IScopeContext scopeContext) throws BPELMessagingException
    {
        // The mediator is looked up from the ContextCache executor context on every call.
        IMessagingMediator mediator=ContextCache.getInstance().getExecutorContext().getMessagingMediator();
        return mediator.searchMatchForReceive(messagingPoint,scopeContext);
    }
    
    protected void setVariableToScope(IBPELMessage matchingMessage,
            IBPELMessageEndpoint messageEndpoint, IScopeContext scopeContext)
    {
        String varName = messageEndpoint.getVariable();
        // An endpoint without a variable name leaves the scope untouched.
        if (varName == null)
        {
            return;
        }
        
        IBPELVariableImpl variableImpl = matchingMessage.getMessageVariable();
        // A message variable that lacks a definition gets one resolved by name from this
        // activity's definition before it is stored.
        if (variableImpl.getDefinition() == null)
        {
            IBPELVariable variableDef = BpelDomUtil.getVariableDef(this.getDefinition(), varName);
            variableImpl.setDefinition(variableDef);
        }
        scopeContext.setVariable(messageEndpoint.getVariable(), variableImpl);
    }
    
    
}
