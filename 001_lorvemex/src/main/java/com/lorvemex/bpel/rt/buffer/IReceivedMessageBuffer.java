/*
 * Defines a buffer for received inbound messages grouped by a key derived from each message. It
 * adds a lookup of the messages held for an endpoint within a scope.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;

import java.util.Collection;

public interface IReceivedMessageBuffer extends IValueBasedGroupedBuffer<String, IBPELInboundMessageContext>,
	IGroupedBuffer<String, IBPELInboundMessageContext>
{

	public String generateGroupKey(IBPELInboundMessageContext asyncCalledBackMessage);

	public Collection<IBPELInboundMessageContext> getMessages(IBPELMessageEndpoint endPoint, IScopeContext scopeContext);
}
