/*
 * Sends a one-way reply over WSIF for a process reached through HTTP with WS-Addressing. The
 * handler carries only the addressing header, which JAXB can persist, and its listener is rebuilt
 * on each getStateListener call. sendResponse finds the invoke or reply activity in the outbound
 * context, resolves its partner link by name in the process definition and calls invokeInputOnly
 * with the scope context and the header current at send time.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;
import com.lorvemex.bpel.rt.wsif.WSIFInvoker2;
import com.lorvemex.core.bpel.activity.IBPELLinkedActivity;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.utilities.Logger;

import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELConnectingHTTPCallbackHandler.ENTITY_NAME)
@XmlRootElement(name = BPELConnectingHTTPCallbackHandler.ENTITY_NAME)
public class BPELConnectingHTTPCallbackHandler extends AbstractBPELCallbackHandler  implements IBPELCallbackHandler {
	
	protected static Logger logger = Logger.getLogger(BPELConnectingHTTPCallbackHandler.class.getName());
	
	/**
	 * No-argument constructor lets JAXB create the handler before filling in its fields.
	 */
	public BPELConnectingHTTPCallbackHandler() {}
	
	public BPELConnectingHTTPCallbackHandler(ISOAPHeader addressingHeader) {
		this.addressingHeader = addressingHeader;
	}

	public final static String ENTITY_NAME = "BPELConnectingHTTPCallbackHandler";
	
	/**
	 * Ignores any listener given to setStateListener and returns a fresh one each time; every such
	 * listener reads this handler's addressingHeader.
	 */
	@XmlTransient
	@Override
	public IBPELCallbackStateListener getStateListener() {
		return new ConnectingCallbackStatusListener();
	}
	
	@XmlTransient
	private class ConnectingCallbackStatusListener implements IBPELCallbackStateListener {

		@Override
		public void failedToCompleteRequest(String errorMessage) {
			logger.log(1000, errorMessage);
		}

		@Override
		public void sendResponse(IBPELOutboundMessageContext messageContext) {
			// get the linked activity definition - depending on the BPEL pattern this could be either
			// Invoke or Reply
			IBPELLinkedActivity linkedActivityDef = null;
			// The invoke definition takes precedence and the reply definition is the fallback;
			// when neither is set, nothing is sent and no error is recorded.
			linkedActivityDef = (IBPELLinkedActivity)messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION);
			if (linkedActivityDef == null) {
				linkedActivityDef = (IBPELLinkedActivity)messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);
			}
			
			if (linkedActivityDef != null) {
				// Both contexts must be present once an activity is found; processContext is
				// dereferenced without a check.
				IProcessContext processContext = (IProcessContext)messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
				IScopeContext scopeContext = (IScopeContext)messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT);
				// get the BPEL process definition
				IBPELProcess processDef = processContext.getDefinition();
				// send the message through WSIF
				WSIFInvoker2 invoker = new WSIFInvoker2();
			
				// Null when no partner link has the activity's name; that null is passed to the
				// invoker as is.
				IBPELPartnerLink partnerLinkDef = getPartnerLinkDefinition(processDef,linkedActivityDef);
				try {
					invoker.invokeInputOnly(partnerLinkDef,
								linkedActivityDef.getPortType(),
								linkedActivityDef.getOperation(),
							    messageContext.getMessage().getMessageVariable(),
								scopeContext,
								addressingHeader);
				} catch (BPELRuntimeException e) {
					logger.log(1000, "Message sending failure.",e);
					// The send handler reports the reason as the send's failure.
					messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE,
							"Message sending failure: " + e.getMessage());
				}
			}
		}

		@Override
		public void timeoutExpired() {			
			logger.log(300, "CallbackStatusListener timeout");
		}

		/**
		 * Linear scan returning the first partner link whose name equals the activity's partner
		 * link name, or null; for example, with links A, B, B and a target of B, the second link
		 * is returned.
		 */
		protected IBPELPartnerLink getPartnerLinkDefinition(
				IBPELProcess processDef, IBPELLinkedActivity linedActivityDef) {
			IBPELPartnerLink result = null;
			Iterator<IBPELPartnerLink> partnerLinkIterator = processDef.getPartnerLinks().getPartnerLink().iterator();
			while (partnerLinkIterator.hasNext()) {
				IBPELPartnerLink partnerLink = partnerLinkIterator.next();
				if (partnerLink.getName().equals(linedActivityDef.getPartnerLink())) {
					result = partnerLink;
					break;
				}
			}
			return result;
		}
	}
}
