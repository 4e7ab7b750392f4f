/*
 * Combines value-based and stack-based grouping for event-handler contexts under string keys. It
 * adds key building for inbound messages, a group count and removal by scope context.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.EventHandlerContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import java.util.Collection;
import java.util.List;

public interface IBPELMessagingEventHandlerBuffer extends IValueBasedGroupedBuffer<String, EventHandlerContext>, IEventGroupedBuffer<String, EventHandlerContext>
{
	public List<String> generateGroupKeyList(final IBPELInboundMessageContext context, final Collection<IBPELPartnerLink> partnerLinks);
	
	public int bufferSize();
	
	/**
	 * Removes the entry for one scope under one key.
	 */
	public void remove(String key, IScopeContext scopeContext);
}
