package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.handler.AuthenticationHandler;
import com.lorvemex.bpel.rt.messaging.handler.AuthorisationHandler;
import com.lorvemex.bpel.rt.messaging.handler.BPELSendHandler;
import com.lorvemex.bpel.rt.messaging.handler.BPELSendValidationHandler;
import com.lorvemex.bpel.rt.messaging.handler.IOutboundMessageHandler;
import com.lorvemex.bpel.rt.messaging.handler.TranslationHandler;
import com.lorvemex.core.bpel.activity.IBPELReply;

/**
 * Sends the answer of a reply to the requester's callback: runs the outbound handler chain
 * (validation, authentication, authorisation, translation, send), closes the answered request and
 * resumes the reply with S_SEND_COMPLETE. A failure is thrown to the caller, which resumes the
 * reply with S_SEND_FAILED.
 */
public class ResponseSender {

	/** The outbound chain of a reply, in the order the handlers run; they keep no state. */
	private static final IOutboundMessageHandler[] HANDLERS = { new BPELSendValidationHandler(),
			new AuthenticationHandler(), new AuthorisationHandler(), new TranslationHandler(), new BPELSendHandler() };

	/**
	 * Sends the reply's answer and resumes the waiting reply.
	 * 
	 * @throws MessageSendingFault
	 *             when the answer could not be sent; the reply is then no longer waiting here, and
	 *             its context carries the fault
	 */
	public void send(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		try {
			RequestSender.runChain(HANDLERS, messageContext);
		} catch (MessageSendingFault e) {
			RequestSender.recordFailure(messageContext, e);
			String reference = messageContext.getStringProperty(
					IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_WAIT_ACTIVITY_REFERENCE);
			if (reference != null) {
				ContextCache.getInstance().getExecutorContext().getWaitForSendActivityBuffer().remove(reference);
			}
			throw e;
		}

		// The request is answered: its callback leaves the instance.
		IBPELReply reply = (IBPELReply) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);
		IScopeContext scope = (IScopeContext) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT);
		scope.removeCallbackHandler(reply.getPartnerLink(), reply.getPortType(), reply.getOperation());

		ContextCache.getInstance().getExecutorContext().getMessagingMediator().processCallback(messageContext);
	}
}
