/*
 * Lets every message through in both directions: each handle method returns true, reads nothing
 * from the context and raises neither MessageReceivingFault nor MessageSendingFault, so its result
 * never signals a failure.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;

public class AuthorisationHandler implements IInboundMessageHandler, IOutboundMessageHandler {

	@Override
	public boolean handle(IBPELInboundMessageContext messageContext) throws MessageReceivingFault {
		//TODO: Enhance for authZ
		return true;
	}

	@Override
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		//TODO: Enhance for authZ
		return true;
	}

}
