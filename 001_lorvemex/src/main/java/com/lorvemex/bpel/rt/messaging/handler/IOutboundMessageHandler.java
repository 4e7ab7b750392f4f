package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;

/**
 * The outbound message handler interface.
 *
 */
public interface IOutboundMessageHandler {
	/**
	 * Handle an outgoing message
	 * @param messageContext
	 */
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault; 
}
