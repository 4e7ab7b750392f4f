/*
 * Checks an outbound message context and prepares it for BPELSendHandler. handle runs its checks
 * in a fixed order (process context present, reply definition, invoke definition, message
 * variable, correlation) and returns false at the first failure; each failure before the
 * correlation check records an ERROR_MESSAGE. The reply and invoke checks store any callback
 * handler found in the scope as COMMON_BPEL_CALLBACK_HANDLER, and the variable step attaches a
 * BPELMessage wrapping the variable being sent.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.buffer.correlation.CorrelationEvaluator;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.BPELMessage;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.activity.IBPELLinkedActivity;
import com.lorvemex.core.bpel.activity.IBPELReply;

/**
 * This handler validates outbound messages before they are sent by the BPEL Process
 * platform.
 *
 */
public class BPELSendValidationHandler implements IOutboundMessageHandler {

	@Override
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		if (messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT) == null) {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, 
					"Empty process context");
			return false;
		}
		
		// May be null; the reply and invoke checks reject a null scope only when their own
		// definition is present.
		IScopeContext scopeContext = (IScopeContext) messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT);
		
		if (!validateIfReply(messageContext, scopeContext))
			return false;
		
		if (!validateIfAsyncReply(messageContext, scopeContext))
			return false;
		
		// Runs only after those checks, so whenever it finds a variable name the scope context is
		// non-null.
		validateVariable(messageContext, scopeContext);
		
		if (!validateCorrelation(messageContext, scopeContext))
			return false;
		
		return true;
	}
	
	/**
	 * The reply variable wins over the invoke input variable; with neither, the message is left as
	 * it was, otherwise it is replaced by a new BPELMessage around the looked-up variable.
	 */
	private void validateVariable(IBPELOutboundMessageContext messageContext,IScopeContext context) {
		String variableName = null;
		IBPELReply reply = (IBPELReply) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);
		
		if (reply != null)
			variableName=reply.getVariable();
		else {
			IBPELInvoke invoke = (IBPELInvoke) messageContext.
			getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
			if (invoke != null)
				variableName = invoke.getInputVariable();
		}
		
		if (variableName == null)
			return;
		
		IBPELMessage bpelMessage = new BPELMessage();
		bpelMessage.setMessageVariable(context.lookupVariable(variableName));
		messageContext.setMessage(bpelMessage);
	}
	
	private boolean validateCorrelation(IBPELOutboundMessageContext messageContext,IScopeContext scopeContext) {
		IBPELInvoke invoke = (IBPELInvoke) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
		// The send depends on this result; CorrelationSetupHandler calls the same evaluator with
		// true instead of false as the last argument.
		return CorrelationEvaluator.correlate(invoke, messageContext, scopeContext, false);	
	}
	
	private boolean validateCallbackHandler(IBPELOutboundMessageContext messageContext,IScopeContext scopeContext) {
		// Only called after a reply or invoke definition was found, so ila is non-null; with both
		// set, the reply's partner link, port type and operation drive the lookup.
		IBPELLinkedActivity ila = (IBPELLinkedActivity) (IBPELReply) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);
		if (ila == null) ila= (IBPELLinkedActivity) (IBPELInvoke) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
		
		IBPELCallbackHandler callbackHandler = scopeContext.getCallbackHandler(ila.getPartnerLink(), ila.getPortType(), ila.getOperation());
		// A missing handler fails only a reply: an invoke without one passes and leaves the
		// property unset, which sends BPELSendHandler down its direct path, while a reply without
		// one returns false with ERROR_MESSAGE.
		if (callbackHandler == null) {
			if (messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION) != null) {
				messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, "Could not find a suitable call back handler ID for the send");
				return false;
			}
		} else {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER, callbackHandler);
		}
		return true;
	}
	
	private boolean validateIfReply(IBPELOutboundMessageContext messageContext,IScopeContext scopeContext) {
		IBPELReply reply = (IBPELReply) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);  	
		if (reply == null)
			return true;
		
		//Reply definition exists
		if (scopeContext == null) {
			//unless the context was not set up this can never happen
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE,
					"Cannot send reply without a process instance");
			return false;
		}
		
		if (!validateCallbackHandler(messageContext, scopeContext))
			return false;
		
		return true;
	}
	
	private boolean validateIfAsyncReply(IBPELOutboundMessageContext messageContext,IScopeContext scopeContext) {
		IBPELInvoke invoke = (IBPELInvoke) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION); 
		if (invoke == null)
			return true;
		
		//invocation definition exists for async reply
		if (scopeContext == null) {
			//unless the context was not set up this can never happen
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE,
					"Cannot send reply without a process instance");
			return false;
		}
		// When the context holds both a reply and an invoke, the callback lookup runs twice, both
		// times keyed on the reply.
		if (!validateCallbackHandler(messageContext, scopeContext))
			return false;
		
		return true;
	}

}
