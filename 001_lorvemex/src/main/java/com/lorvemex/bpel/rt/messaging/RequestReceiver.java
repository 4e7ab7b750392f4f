package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.handler.AuthenticationHandler;
import com.lorvemex.bpel.rt.messaging.handler.AuthorisationHandler;
import com.lorvemex.bpel.rt.messaging.handler.BPELReceiveHandler;
import com.lorvemex.bpel.rt.messaging.handler.IInboundMessageHandler;
import com.lorvemex.bpel.rt.messaging.handler.InitializingHandler;
import com.lorvemex.bpel.rt.messaging.handler.TranslationHandler;
import com.lorvemex.core.utilities.Logger;

import javax.wsdl.Operation;
import javax.xml.namespace.QName;

/**
 * Entry point of every inbound request (SOAP, JMS, MJQ, internal): runs the inbound handler chain,
 * which resolves the process, translates the raw data into a message variable and hands the
 * message to the messaging mediator.
 */
public class RequestReceiver {

	private static final Logger logger = Logger.getLogger(RequestReceiver.class);

	private static final RequestReceiver instance = new RequestReceiver();

	/** The inbound chain, in the order the handlers run; the handlers keep no state. */
	private final IInboundMessageHandler[] handlers = { new InitializingHandler(), new AuthenticationHandler(),
			new AuthorisationHandler(), new TranslationHandler(), new BPELReceiveHandler() };

	private RequestReceiver() {
	}

	/**
	 * @return the receiver
	 */
	public static RequestReceiver getInstance() {
		return instance;
	}

	/**
	 * Runs the inbound chain over the request. When a handler refuses it or fails, the requester's
	 * callback (if any) is told why and the request is rejected.
	 * 
	 * @throws MessageReceivingFault
	 *             when a handler refuses or fails the request; its message is the reason
	 */
	public void accept(IBPELInboundMessageContext messageContext) throws MessageReceivingFault {
		for (IInboundMessageHandler handler : handlers) {
			boolean accepted;
			try {
				accepted = handler.handle(messageContext);
			} catch (MessageReceivingFault e) {
				reject(messageContext, e.getMessage());
				throw e;
			}
			if (!accepted) {
				String reason = messageContext.getStringProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE);
				if (reason == null) {
					reason = "The request was refused by " + handler.getClass().getSimpleName();
				}
				reject(messageContext, reason);
				throw new MessageReceivingFault(reason);
			}
		}
	}

	/**
	 * Tells whether the requester must wait for an answer: true when the WSDL operation of the
	 * process that serves the service has an output.
	 * 
	 * @throws BPELMessagingException
	 *             when no running process serves the service, or its WSDL has no such operation
	 */
	public static boolean isInOutRequest(QName serviceName, QName portType, String operationName)
			throws BPELMessagingException {
		IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();
		String processName = executorContext.getProcessName(serviceName);
		IProcessContext processContext = processName == null ? null
				: executorContext.getCurrentVersionProcessContext(processName);
		if (processContext == null || processContext.getWSDLCache() == null) {
			throw new BPELMessagingException("No process serves the service " + serviceName);
		}
		Operation operation = processContext.getWSDLCache().getOperation(serviceName, portType, operationName);
		if (operation == null) {
			throw new BPELMessagingException("The service " + serviceName + " has no operation '" + operationName
					+ "' of port type " + portType);
		}
		return operation.getOutput() != null;
	}

	private void reject(IBPELInboundMessageContext messageContext, String reason) {
		messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, reason);
		logger.log(800, "Request " + messageContext.getOperation() + " on " + messageContext.getServiceName()
				+ " rejected: " + reason);
		IBPELCallbackHandler callback = (IBPELCallbackHandler) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER);
		if (callback != null && callback.getStateListener() != null) {
			callback.getStateListener().failedToCompleteRequest(reason);
		}
	}
}
