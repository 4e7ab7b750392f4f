/*
 * Hands an inbound message context to the messaging mediator of the executor context taken from
 * the ContextCache singleton, and returns true once processReceive completes.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.messaging.BPELMessagingException;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;

/**
 * Receiving handler for the BPEL process platform.
 *
 */
public class BPELReceiveHandler implements IInboundMessageHandler {

	@Override
	public boolean handle(IBPELInboundMessageContext messageContext)
			throws MessageReceivingFault {
		try {
			IBpelExecutorContext ectx = ContextCache.getInstance().getExecutorContext();
			//TODO: correlations and match matching and suspended wakings
			ectx.getMessagingMediator().processReceive(messageContext);
			return true;
		} catch (BPELMessagingException e) {
			// The fault is built from the exception's message text alone.
			throw new MessageReceivingFault(e.getMessage());
		}
	}

}
