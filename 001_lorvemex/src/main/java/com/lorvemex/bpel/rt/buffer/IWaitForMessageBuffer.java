package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import java.util.Collection;

public interface IWaitForMessageBuffer extends IGroupedBuffer<String, IActivityInstructionContext>{


	/* The key used to help group together receive and onMessages that listen for the same message */
	public String generateGroupKey(IActivityInstructionContext activityInstructionContext);
	
	/*
	 * Return a collection of Receive and OnMessage activities - associated with IBPELPartnerLinkInstances -
	 * that are waiting for this message. The message's partnerlink, porttype, operation and service are 
	 * used to match the activity. Also if a correlation set has been defined, then the message's values for 
	 * the property's must match the correlation set's values
	 */
	public Collection<IActivityInstructionContext> getActivities(Collection<IBPELPartnerLink> partnerLinks, IBPELInboundMessageContext messageContext);
	
	/**
	 * Activities waiting for the same message are meant to share the group that generateGroupKey
	 * gives them.
	 */
	public void addActivity(IActivityInstructionContext activityInstructionContext);
	/**
	 * Takes a group key as produced by generateGroupKey, not an activity.
	 */
	public void removeActivity(String groupKey);
	/**
	 * Takes the activity itself; compare the group-key overload above.
	 */
	public void removeActivity(IActivityInstructionContext activityInstructionContext);
}
