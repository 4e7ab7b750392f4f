package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.handler.AuthenticationHandler;
import com.lorvemex.bpel.rt.messaging.handler.AuthorisationHandler;
import com.lorvemex.bpel.rt.messaging.handler.BPELSendHandler;
import com.lorvemex.bpel.rt.messaging.handler.BPELSendValidationHandler;
import com.lorvemex.bpel.rt.messaging.handler.CorrelationSetupHandler;
import com.lorvemex.bpel.rt.messaging.handler.IOutboundMessageHandler;
import com.lorvemex.bpel.rt.messaging.handler.TranslationHandler;

/**
 * Sends the message of an invoke: runs the outbound handler chain (validation, correlation set-up,
 * authentication, authorisation, translation, send), then resumes the invoke that waits for the
 * send: with S_SEND_COMPLETE, or with S_SEND_FAILED and the fault on its context.
 */
public class RequestSender {

	/** The outbound chain of an invoke, in the order the handlers run; they keep no state. */
	private static final IOutboundMessageHandler[] HANDLERS = { new BPELSendValidationHandler(),
			new CorrelationSetupHandler(), new AuthenticationHandler(), new AuthorisationHandler(),
			new TranslationHandler(), new BPELSendHandler() };

	/**
	 * Sends the invoke's message and resumes the waiting invoke with the outcome.
	 * 
	 * @throws MessageSendingFault
	 *             when the message could not be sent (the invoke has then been resumed with
	 *             S_SEND_FAILED)
	 */
	public void send(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		IMessagingMediator mediator = ContextCache.getInstance().getExecutorContext().getMessagingMediator();
		try {
			runChain(HANDLERS, messageContext);
		} catch (MessageSendingFault e) {
			recordFailure(messageContext, e);
			mediator.processCallback(messageContext);
			throw e;
		}
		mediator.processCallback(messageContext);
	}

	/**
	 * Runs the handlers in order and stops at the first one that refuses the message.
	 * 
	 * @throws MessageSendingFault
	 *             when a handler refuses (the reason is its ERROR_MESSAGE) or fails
	 */
	static void runChain(IOutboundMessageHandler[] handlers, IBPELOutboundMessageContext messageContext)
			throws MessageSendingFault {
		for (IOutboundMessageHandler handler : handlers) {
			if (!handler.handle(messageContext)) {
				String reason = messageContext.getStringProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE);
				throw new MessageSendingFault(reason != null ? reason
						: "The message was refused by " + handler.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Records a failed send: the reason as the context's ERROR_MESSAGE, the fault on the waiting
	 * activity's context, and the failure told to the requester whose callback was to answer.
	 */
	static void recordFailure(IBPELOutboundMessageContext messageContext, MessageSendingFault fault) {
		String reason = fault.getMessage() != null ? fault.getMessage() : "The message could not be sent";
		messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, reason);

		String reference = messageContext.getStringProperty(
				IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_WAIT_ACTIVITY_REFERENCE);
		IActivityInstructionContext waiting = reference == null ? null
				: ContextCache.getInstance().getExecutorContext().getWaitForSendActivityBuffer().get(reference);
		if (waiting != null) {
			waiting.setCurrentFault(fault.getBpelFault() != null ? fault.getBpelFault() : BPELFault.NON_STD_unexpectedError);
		}

		IBPELCallbackHandler callback = (IBPELCallbackHandler) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER);
		if (callback != null && callback.getStateListener() != null) {
			callback.getStateListener().failedToCompleteRequest(reason);
		}
	}
}
