/*
 * Mediates message flow for the engine: handling inbound receive contexts, waits from activity
 * contexts, callbacks from outbound contexts, and looking up a message that matches an endpoint
 * within a scope. Only the receive and search methods declare BPELMessagingException.
 */
package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;

public interface IMessagingMediator
{

	void processReceive(IBPELInboundMessageContext messageContext) throws BPELMessagingException;

	void processWaitForMessage(IActivityInstructionContext waitContext);

	void processCallback(IBPELOutboundMessageContext messageContext);
	
	IBPELMessage searchMatchForReceive(IBPELMessageEndpoint endpoint, IScopeContext context) throws BPELMessagingException;

}
