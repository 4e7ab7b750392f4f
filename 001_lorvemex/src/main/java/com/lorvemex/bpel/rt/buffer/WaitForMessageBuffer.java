/*
 * Indexes activity instruction contexts that wait for inbound messages, so that an arriving
 * message can find them. Each context is filed under keys of the form
 * operation::portType::partnerLink. A receive yields one key and a pick one key per onMessage
 * branch, so a pick sits in several groups at once. A lookup rebuilds the key from the message's
 * operation and port type for each candidate partner link, gathers the grouped contexts and keeps
 * only those that correlate. Storage, grouping and removal come from the inherited add, get and
 * remove.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.buffer.correlation.CorrelationEvaluator;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.bpel.rt.java.activity.PickActivity;
import com.lorvemex.bpel.rt.java.activity.ReceiveActivity;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaitForMessageBuffer")
@XmlRootElement(name = "WaitForMessageBuffer")
public class WaitForMessageBuffer extends LazyLoadingGroupedActivityInstructionContextBuffer implements IWaitForMessageBuffer {

    public static final String ENTITY_NAME = "WaitForMessageBuffer";
    /**
     * Transient, so it is not written out with the buffer. It makes correlation loops run one at a
     * time per buffer.
     */
    private transient Object mutexForSearch = new Object();

    @Override
    public String generateGroupKey(IActivityInstructionContext activityInstructionContext) {
        // Assumes the next activity is a ReceiveActivity, as in the callers that reach it. Null
        // comes back when the receive lacks an operation, port type or partner link.
        String groupKey = "";           
    	
        ReceiveActivity receiveActivity = (ReceiveActivity) activityInstructionContext.getNextActivity();
        IBPELReceive receive = (IBPELReceive) receiveActivity.getDefinition();
        groupKey = generateGroupKey(receive.getOperation(), receive.getPortType(), receive.getPartnerLink());

        return groupKey;
    }
    
    /**
     * Keys follow onMessage order and may include null for a branch missing a part; they are
     * passed on to add unchanged.
     */
    public List<String> generateGroupKeys(IActivityInstructionContext activityInstructionContext)
    {
    	List<String> gropKeys = new ArrayList<String>();
    	String groupKey = "";
    	
    	PickActivity pickActivity = (PickActivity) activityInstructionContext.getNextActivity();
    	
    	List<PickActivity.OnMessageWrapper> onMessages = pickActivity.getOnMessages();
    	for (PickActivity.OnMessageWrapper messageWrapper : onMessages) 
    	{
    		groupKey = generateGroupKey(messageWrapper.message.getOperation(), 
    				messageWrapper.message.getPortType(), messageWrapper.message.getPartnerLink());

    		gropKeys.add(groupKey);
		}
    	
    	return gropKeys;
    }

    @Override
    public Collection<IActivityInstructionContext> getActivities(Collection<IBPELPartnerLink> partnerLinks, IBPELInboundMessageContext mc) {
        Collection<IActivityInstructionContext> allResults = null;

        allResults = search(partnerLinks, mc);
        return allResults;
    }

    @Override
    public void addActivity(IActivityInstructionContext activityInstructionContext) {

        // Activities that are neither receive nor pick are ignored, and nothing is added.
        IActivityElement messagingActivity = (IActivityElement) activityInstructionContext.getNextActivity();
    	
    	if (messagingActivity instanceof ReceiveActivity)
    	{
	        String groupKey = this.generateGroupKey(activityInstructionContext);
	
	        if (groupKey == null) {
	            return;
	        }
	
	        this.add(groupKey, activityInstructionContext);
    	}
    	else if(messagingActivity instanceof PickActivity)
    	{
    		List<String> groupKeys = generateGroupKeys(activityInstructionContext);
    		
    		for (String groupKey : groupKeys) 
    		{
    			this.add(groupKey, activityInstructionContext);
			}
    	}

    }

    @Override
    public void removeActivity(IActivityInstructionContext activityInstructionContext) {
    	IActivityElement messagingActivity = (IActivityElement) activityInstructionContext.getNextActivity();
    	
    	if(messagingActivity instanceof ReceiveActivity)
    	{

	        String groupkey = generateGroupKey(activityInstructionContext);
	
	        if (groupkey == null) {
	            return;
	        }
	
	        // remove takes the context itself, so the group lookup only decides whether it is
	        // called.
	        Collection<IActivityInstructionContext> messages = this.get(groupkey);
	        if (messages != null) 
	        {
	        	this.remove(activityInstructionContext);
	        }

    	}
    	else if (messagingActivity instanceof PickActivity)
    	{
    		List<String> groupKeys = generateGroupKeys(activityInstructionContext);
    		
    		for (String groupKey : groupKeys) 
    		{
    			// remove runs once for each branch key whose group exists.
    			Collection<IActivityInstructionContext> messages = this.get(groupKey);
    			if(messages != null)
    			{
    				this.remove(activityInstructionContext);
    			}
    		}
    		
    	}


    }

    private Collection<IActivityInstructionContext> search(Collection<IBPELPartnerLink> partnerLinks, IBPELInboundMessageContext mc) {
        Collection<IActivityInstructionContext> allResults = new ArrayList<IActivityInstructionContext>();
        Collection<IActivityInstructionContext> activitiesList = null;
        
        for (IBPELPartnerLink partnerLink : partnerLinks) 
        {
			// Example: operation submit, port type {urn:o}OrderPT and partner link buyer give
			// submit::{urn:o}OrderPT::buyer. A null in any part gives a null key.
			String groupKey = generateGroupKey(mc.getOperation(), mc.getPortType(), partnerLink.getName());
			activitiesList = get(groupKey);
			
	        if (activitiesList != null && activitiesList.size() > 0) 
			{
	        	Iterator<IActivityInstructionContext> activityIterator = activitiesList.iterator();
	        	if(activityIterator != null && activityIterator.hasNext())
	        	{
	            	synchronized(mutexForSearch)
	            	{
	            		IActivityInstructionContext aiContext  = null;
	                	while(activityIterator.hasNext())
	                	{
	                		aiContext = activityIterator.next();
	                		
	                        if (aiContext != null)
	                        {
	                            // pass in false for waitForReceiveAndReply.
	    	            		if (CorrelationEvaluator.correlate(aiContext, mc, false))
	    	            		{
	    	            			allResults.add(aiContext);
	    	            		}
	                        }
	                	}
	            	}
	        	}
			}
		}

        return allResults;
    }

    @Override
    public void removeActivity(String acitivityInstructionContextID) {
        // The context is looked up by id in the inherited cache; an unknown id changes nothing.
        IActivityInstructionContext activityInstructionContext = getContextFromCache(acitivityInstructionContextID);
        if(activityInstructionContext != null) {
            this.remove(activityInstructionContext);
        }
    }
    
	private String generateGroupKey(String operation, QName portType, String partnerLink)
	{
        String groupKey = null;
        if (operation == null || portType == null || partnerLink == null) {
            return null;
        }

        // QName.toString renders the port type as {namespace}localPart, so both namespace and
        // local name must match.
        groupKey = operation + "::" + portType + "::" + partnerLink;
    	
    	return groupKey;
	}

}
