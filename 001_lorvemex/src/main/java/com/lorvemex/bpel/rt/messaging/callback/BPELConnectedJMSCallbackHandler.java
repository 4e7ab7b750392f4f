/*
 * Answers a request that arrived over JMS by sending the reply to the caller's reply destination
 * through the caller's session. The constructor installs a private listener, which the engine then
 * drives: sendResponse turns the first serializable part of a normal message variable into an
 * ObjectMessage tagged with the request's correlation ID, while failures and timeouts are only
 * logged.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.core.utilities.Logger;

import java.io.Serializable;
import java.util.Iterator;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

public class BPELConnectedJMSCallbackHandler extends AbstractBPELCallbackHandler {

	private static Logger logger = Logger
			.getLogger(BPELConnectedJMSCallbackHandler.class.getName());
	private Destination replyTo;
	private String correlationId;
	private Session session;

	public BPELConnectedJMSCallbackHandler(Session session,
			String correlationId, Destination replyTo) {
		super();
		this.session = session;
		this.correlationId = correlationId;
		this.replyTo = replyTo;
		// Installed here so the handler is ready before any response is sent; the listener reads
		// session, correlationId and replyTo from this instance.
		setStateListener(new CallbackStateListener());
	}
	
	private class CallbackStateListener implements IBPELCallbackStateListener {

		@Override
		public void failedToCompleteRequest(String errorMessage) {
			logger.log(1000, errorMessage);

		}

		@SuppressWarnings("unchecked")
		@Override
		public void sendResponse(IBPELOutboundMessageContext messageContext) {
			try {
				// replyTo must be a Queue here; only JMSException is caught below.
				logger.log(1000, BPELConnectedJMSCallbackHandler.class
						.getSimpleName()
						+ " : trying to send response to "
						+ ((Queue) replyTo).getQueueName()
						+ " corr ="
						+ correlationId);
				ObjectMessage objMessage = session.createObjectMessage();
				if (messageContext.getMessage().getMessageVariable() instanceof IBPELNormalMessageVariableImpl ) {
					IBPELNormalMessageVariableImpl msgVar = 
								(IBPELNormalMessageVariableImpl)messageContext.getMessage().getMessageVariable();
					Iterator<?> parts = msgVar.getObjectParts();
					// Only the first part is used; an empty variable yields null and nothing is
					// sent.
					Object part = parts.hasNext()? parts.next() : null;
					if (part!=null && part instanceof Serializable) { 
						objMessage.setObject(
								(Serializable)msgVar.getObjectParts().next());
						if (parts.hasNext()) {
							logger.log(1000, BPELConnectedJMSCallbackHandler.class
									.getSimpleName()+ ": got more than one part for jms reply. Sending the first and ignoring the rest..");
						}
						MessageProducer producer = session.createProducer(replyTo);
						try {
							// Copying the request's correlation ID lets the receiver match this
							// reply to its request.
							objMessage.setJMSCorrelationID(correlationId);
							producer.send(objMessage);
						} finally {
							// Closed even when send throws, so each reply leaves no open producer.
							producer.close();
						}
					}
				} 
				else {
					logger.log(1000,"Cannot handle JMS callback without a message class");					
				}
			} catch (JMSException e) {
				logger.log(1000, BPELConnectedJMSCallbackHandler.class
						.getSimpleName()
						+ ": failure in sending jms reply : "
						+ e.getMessage());
				// The failure is recorded on the context rather than thrown, so the caller must
				// check ERROR_MESSAGE.
				messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE,
						"Failure in sending jms reply: " + e.getMessage());
			}
		}

		@Override
		public void timeoutExpired() {
			try {
				logger.log(1000, "time out expired in replying to "
						+ ((Queue) replyTo).getQueueName());
			} catch (JMSException e) {
				logger.log(1000,
						"time out expired in replying " + e.getMessage());
			}
		}
	}
}
