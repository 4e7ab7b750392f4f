package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.buffer.correlation.CorrelationEvaluator;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.wsdl.IWSDLCache;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.namespace.QName;

/**
 * Groups buffered inbound messages by operation, port type and service name.
 */
public class ReceivedMessageBuffer extends GroupedBuffer<String,IBPELInboundMessageContext> implements IReceivedMessageBuffer {


	public ReceivedMessageBuffer(){
		super();
	}
	
	@Override
	public void remove(IBPELInboundMessageContext value){
		
		String groupKey = this.generateGroupKey(value);
		
		Collection<IBPELInboundMessageContext> values = this.get(groupKey);
		
		// Only the group derived from the message is searched; nothing changes if it does not hold
		// that message.
		if(values != null && values.contains(value)){
			values.remove(value);
		}
	}
	
	@Override
	public String generateGroupKey(IBPELInboundMessageContext messageContext){
		/* we're only guaranteed on below being here */
		String groupKey = "";
		// A missing operation, port type or service gives a null key, not a partial one.
		if(messageContext != null &&  messageContext.getOperation() != null && messageContext.getPortType() != null && messageContext.getServiceName() != null){
			groupKey += messageContext.getOperation() + messageContext.getPortType() + messageContext.getServiceName();
		}
		else{
			return null;
		}
		return groupKey;
	}
	
	/**
	 * Gets all the buffered messages that match the given receive definition and correlate with the scope.
	 * @param receiveDefinition
	 * @param scopeContext
	 * @return a list of inbound message contexts matching the receive definition, or null if its partner link or operation is missing
	 */
	
	@Override
	public Collection<IBPELInboundMessageContext> getMessages(IBPELMessageEndpoint receiveDefinition, IScopeContext scopeContext ){
		
		Collection<IBPELInboundMessageContext> results = new ArrayList<IBPELInboundMessageContext>();
		IProcessContext processContext = scopeContext.getProcessContext();
		
		String partnerLinkName = null;
		String operation = null;
		if(receiveDefinition instanceof IBPELMessageEndpoint){
			partnerLinkName = ((IBPELMessageEndpoint)receiveDefinition).getPartnerLink();
			operation = ((IBPELMessageEndpoint)receiveDefinition).getOperation();
		}
		
		if(partnerLinkName == null || operation == null) {
			/*some required activity properties are null, so can't match any messages*/
			return null;
		}
		
		IBPELPartnerLink partnerLink = BPELModelUtils.getPartnerLink(receiveDefinition, partnerLinkName);
		if(partnerLink == null){
			System.err.println("Partner link not defined in process for receive:" + partnerLinkName);
			return null;
		}

		/* Get this from the partner link */
		IWSDLCache wsdlCache = processContext.getWSDLCache();
		QName portType = wsdlCache.getPortType(partnerLink.getPartnerLinkType(), partnerLink.getMyRole());
		
		// A port type may be offered by several services, and each service has its own group.
		Collection<QName> serviceNames = wsdlCache.getServices(portType);
		
		for(QName serviceName : serviceNames){
					
			// Must join operation, port type and service in the same order as generateGroupKey, or
			// buffered messages are not found.
			String groupKey = groupKey(serviceName, portType, operation);
			
			Collection<IBPELInboundMessageContext> messages = this.get(groupKey);
			
			if(messages != null){
				// The group is locked while iterating so code that also locks it cannot change it
				// mid-loop.
				synchronized(messages) {
					for(IBPELInboundMessageContext inboundMessageContext : messages){
						// TODO memoise this in Inbound Message Context so you don't call it every time
						if(CorrelationEvaluator.correlate(receiveDefinition, inboundMessageContext, scopeContext, true) ){
							results.add(inboundMessageContext);
						}
					}
				}
			}
		}
		
		// Empty, not null, when no message matches.
		return results;
	
	}
	
	private String groupKey(QName serviceName, QName portType, String operation ){
		/* we're only guaranteed on below being here */
		String groupKey = "";
		if(operation != null && portType != null && serviceName != null){
			// Example: operation "op", port type {urn:x}PT and service {urn:x}S give
			// "op{urn:x}PT{urn:x}S", as QName.toString renders {namespace}local.
			groupKey += operation + portType + serviceName;
		}
		else{
			return null;
		}
		return groupKey;
	}

}
