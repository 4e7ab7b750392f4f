/*
 * Keeps event-handler contexts in stacks, so that an inbound message can find the handlers waiting
 * for its operation, port type and partner link. A handler's key comes from its onMessage, and
 * generateGroupKeyList builds the candidate keys for one message, one for each partner link.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.EventHandlerContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class BPELMessagingEventHandlerBuffer extends EventGroupedBuffer<String, EventHandlerContext> implements IBPELMessagingEventHandlerBuffer
{
	
	@Override
	public String generateGroupKey(final EventHandlerContext elementWrapper)
	{
		String groupKey = "";
		final IBPELOnMessage onMessage = elementWrapper.getOnMessage();
		// The parts are joined with no separator, in the same order generateGroupKeyList uses. For
		// example, "submit", "OrderPT" and "buyer" give "submitOrderPTbuyer", and both methods
		// must keep this order to match.
		groupKey += onMessage.getOperation() + onMessage.getPortType() + onMessage.getPartnerLink();
		return groupKey;
	}
	
	@Override
	public List<String> generateGroupKeyList(final IBPELInboundMessageContext context,
		final Collection<IBPELPartnerLink> partnerLinks)
	{
		final List<String> groupKeys = new ArrayList<String>();

		// An empty partner-link collection gives an empty list, so the message matches no group.
		for (final IBPELPartnerLink partnerLink : partnerLinks)
		{
			String groupKey = "";
			groupKey += context.getOperation() + context.getPortType() + partnerLink.getName();
			groupKeys.add(groupKey);
		}

		return groupKeys;
	}
	
	@Override
	public int bufferSize()
	{
		// Counts groups (keys), not the handler contexts inside them.
		return buffer.size();
	}
	
	@Override
	public void remove(String key, IScopeContext scopeContext)
	{
		// An unknown key makes buffer.get return null and fail on iterator(). Only the first
		// context whose scope context id matches is removed. The break is needed because the
		// removal goes through the Stack, not the iterator, and a further next() would throw
		// ConcurrentModificationException. An emptied stack stays in the map.
		Stack<EventHandlerContext> elementContext = buffer.get(key);
		Iterator<EventHandlerContext> elemIteratorItr = elementContext.iterator();
		while (elemIteratorItr.hasNext())
		{
			EventHandlerContext eventHandlerContext = elemIteratorItr.next();
			if ((eventHandlerContext.getScopeContext().getContextId().equals(scopeContext.getContextId())))
			{
				buffer.get(key).remove(eventHandlerContext);
				break;				
			}
		}		
	}

}
