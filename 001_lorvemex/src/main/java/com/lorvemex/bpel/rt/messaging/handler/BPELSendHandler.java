/*
 * Sends an outbound BPEL message either through a callback handler's state listener or by calling
 * the partner through WSIFInvoker2. handle picks the path from the COMMON_BPEL_CALLBACK_HANDLER
 * property, which BPELSendValidationHandler sets when the scope holds a matching callback handler.
 * The direct path reads the process context, scope context and invoke definition from the message
 * context and picks a call style from the invoke's declared variables. Runtime exceptions surface
 * as a MessageSendingFault, while a missing input variable surfaces as a false result.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.wsif.WSIFInvoker;
import com.lorvemex.bpel.rt.wsif.WSIFInvoker2;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;

public class BPELSendHandler implements IOutboundMessageHandler {
	
	/** Logger instance */
	private static Logger logger = Logger.getLogger(BPELSendHandler.class.getName());
	
	@Override
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		
		IBPELCallbackHandler bpelCallbackHandler = (IBPELCallbackHandler) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER);
		
		// With a callback handler the response goes back through its listener and no WSIF call is
		// made; without one the partner is invoked directly.
		if (bpelCallbackHandler != null)
			return handleWithCallback(messageContext,bpelCallbackHandler);
		else
			return handleDirect(messageContext);
	}
	
	private boolean handleDirect(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		
		// The process context, scope context and invoke definition must all be set, since each is
		// dereferenced below without a null check.
		IProcessContext procContext = (IProcessContext) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
		
		IScopeContext invokeScopeContext = (IScopeContext) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT);

		IBPELInvoke invoke = (IBPELInvoke) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
		
		
		IBPELProcess model = procContext.getDefinition();
		IBPELPartnerLink pLinkDef = BPELModelUtils.getPartnerLinkDefinition(model, invoke);
		boolean faulted = false;
		
		WSIFInvoker2 invoker = new WSIFInvoker2();
		try {
			// True exactly when the invoke names an input variable that the scope chain cannot
			// resolve; e.g. input 'req' with no such variable gives true, the send helper only
			// logs and returns, and handleDirect returns false without throwing.
			faulted = invoke.getInputVariable() != null && invokeScopeContext.lookupVariable(invoke.getInputVariable()) == null;
			// The declared variables pick the call style: with neither, invokeInputOnly runs with
			// a null message; with input only, a one-way send; with an output variable, a
			// request-response call that fills it.
			if (invoke.getInputVariable() == null && invoke.getOutputVariable() == null) {
				invoker.invokeInputOnly(pLinkDef, invoke.getPortType(), invoke.getOperation(), 
						null, invokeScopeContext);
			} else if (invoke.getOutputVariable() == null) {
				sendOneWay(invokeScopeContext, invoke, pLinkDef, invoker);
			} else
				sendReceiveTwoWay(invokeScopeContext, invoke, pLinkDef, messageContext, invoker);
		} catch (BPELRuntimeException e) {
			// The exception is logged and rethrown as a MessageSendingFault that keeps both its
			// text and its BPEL fault, so the caller gets no boolean result on this path.
			faulted = true;
			logger.log(300, "Message Sending Fault.", e);
			MessageSendingFault messageSendingFault = new MessageSendingFault(e.getMessage());
			messageSendingFault.setBpelFault(e.getBpelFault());
			throw messageSendingFault;
		}
		return !faulted;
	}
	
	private boolean handleWithCallback(IBPELOutboundMessageContext messageContext, IBPELCallbackHandler bpelCallbackHandler) {
		if (bpelCallbackHandler == null || bpelCallbackHandler.getStateListener() == null) {
			// The log below needs the context's message and its message variable to be set, as
			// BPELSendValidationHandler.validateVariable does; the process name, version and
			// variable name identify which send lacked a listener.
			logger.log(1000,
				"Missing or inconsistent callback handler for " +
				"process='" + messageContext.getMessage().getMessageVariable().getProcessName() + "', " +
				"Version='" + messageContext.getMessage().getMessageVariable().getProcessVersion() + "', " +		
				"Message Variable='" + messageContext.getMessage().getMessageVariable().getDefinition().getName() + "'");
			return false;
		}
		// Success is judged only by ERROR_MESSAGE afterwards, so an error message left on the
		// context by an earlier handler also makes this return false.
		bpelCallbackHandler.getStateListener().sendResponse(messageContext);
		// A listener that could not send the response leaves its reason as the ERROR_MESSAGE.
		return messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE) == null;
	}
	
	/**
	 * Performs a synchronous request-response invocation. Used when the outgoing
	 * <bpel:invoke/> defines both an input and an output variable; the output
	 * variable is created if it does not exist yet.
	 * 
	 * @param currentContext
	 * @param invoke
	 */
	private void sendReceiveTwoWay(IScopeContext currentContext, IBPELInvoke invoke, IBPELPartnerLink pLinkDef,
			IBPELOutboundMessageContext messageContext, WSIFInvoker invoker) throws BPELRuntimeException {
		// resolving the dependencies from the current context
		IBPELVariableImpl requestVar = 
			currentContext.lookupVariable(invoke.getInputVariable());
		IBPELVariableImpl responseVar = 
			currentContext.lookupVariable(invoke.getOutputVariable());
		// A missing input variable is only logged here; handleDirect has already set faulted for
		// it, so the send still reports false.
		if (requestVar == null) {
			logger.log(1000, "Input variable not initialized in any of the upper levels of context hierarchy: " + invoke.getInputVariable());
			return;
		} else if (requestVar instanceof IBPELMessageVariableImpl) {
			IProcessContext procCtx = currentContext.getProcessContext();
			IBPELMessageVariableImpl inputMessageVar = 
				(IBPELMessageVariableImpl) requestVar;
			// initialize the receive variable if it has not been initialized 
			// through a <bpel:assign/> earlier: 
			if (responseVar == null) {
				// The output variable's definition is found on the invoke, instantiated and stored
				// in this scope, so the response lands in a variable that later lookups by name
				// will find.
				responseVar = VariableImplFactory.getInstance().createVariableInstance(
					BpelDomUtil.getVariableDef(invoke, invoke.getOutputVariable()), procCtx);
				currentContext.setVariable(invoke.getOutputVariable(), responseVar);
			}
			// If the output variable is not a message variable, no call is made and nothing is
			// logged, and handleDirect still returns true.
			if (responseVar instanceof IBPELMessageVariableImpl) {
				IBPELMessageVariableImpl responseMessageVar = 
					(IBPELMessageVariableImpl) responseVar;
				// now perform the synchronous two-way invocation 
				// and assign the response to the local variable for further processing:
				invoker.invokeRequestResponseSync(pLinkDef, invoke.getPortType(), 
						invoke.getOperation(), inputMessageVar, responseMessageVar, currentContext);
			}
		} else {
			logger.log(1000, "Variable is of invalid type:"+invoke.getInputVariable());
		}
	}
	
	
	/**
	 * Performs a one-way invocation. Used when the outgoing <bpel:invoke/> has
	 * an input variable and no output variable is defined.
	 * 
	 * @param currentContext
	 * @param invoke
	 */
	private void sendOneWay(IScopeContext currentContext, IBPELInvoke invoke, IBPELPartnerLink pLinkDef,
			WSIFInvoker invoker) throws BPELRuntimeException {
		// resolving the dependencies from the current context
		Object var = currentContext.lookupVariable(invoke.getInputVariable());
		// Handled as in the two-way path: a missing variable is logged and handleDirect reports
		// false, while a non-message variable is logged but does not set faulted, so handleDirect
		// reports true.
		if (var == null) {
			logger.log(1000, "Input variable not initialized in any of the upper levels of context hierarchy: " + invoke.getInputVariable());
			return;
		} else if (var instanceof IBPELMessageVariableImpl) {
			IBPELMessageVariableImpl messageVar = (IBPELMessageVariableImpl) var;
			// now perform the one-way invocation
			invoker.invokeInputOnly(pLinkDef, invoke.getPortType(), invoke.getOperation(), 
					messageVar, currentContext);
		} else {
			logger.log(1000, "Variable is of invalid type:"+invoke.getInputVariable());
		}
	}
	
}
