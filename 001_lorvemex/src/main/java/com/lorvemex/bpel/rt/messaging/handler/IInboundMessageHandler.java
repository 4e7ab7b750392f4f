package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;

/**
 * The inbound message handler interface. The handlers are all working from the same message context.
 *
 */
public interface IInboundMessageHandler {
	/**
	 * Handles an incoming message
	 * @param messageContext
	 */
	public boolean handle(IBPELInboundMessageContext messageContext) throws MessageReceivingFault;
}
