/*
 * Runs correlation for an outbound invoke, passing the invoke definition and scope context from
 * the message context and true as the last argument, where BPELSendValidationHandler passes false.
 * The evaluator's result is ignored, so this returns true regardless of it.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.buffer.correlation.CorrelationEvaluator;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;

public class CorrelationSetupHandler implements IOutboundMessageHandler {

	@Override
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		
		IBPELActivity activity = (IBPELActivity) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
				
		IScopeContext scopeContext = (IScopeContext) messageContext.
		getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT);
		
		CorrelationEvaluator.correlate(activity, messageContext, scopeContext, true);
		return true;
	}

}
