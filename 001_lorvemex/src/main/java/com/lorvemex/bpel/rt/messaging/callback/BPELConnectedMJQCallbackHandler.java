/*
 * Answers a request by writing the reply to a queue through the IQueueWriter given at
 * construction, using a private listener that the constructor installs. sendResponse writes the
 * first part of a normal message variable as one object, provided it is serializable; errors are
 * logged and recorded on the message context, and timeouts are only logged.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.core.queues.IQueueWriter;
import com.lorvemex.core.queues.QueueException;
import com.lorvemex.core.utilities.Logger;

import java.io.Serializable;
import java.util.Iterator;

public class BPELConnectedMJQCallbackHandler extends AbstractBPELCallbackHandler {

	private static Logger logger = Logger
			.getLogger(BPELConnectedMJQCallbackHandler.class.getName());
	private IQueueWriter writer;
	
	public BPELConnectedMJQCallbackHandler(IQueueWriter writer) {
		super();
		this.writer = writer;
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
				logger.log(1000, BPELConnectedMJQCallbackHandler.class
						.getSimpleName()
						+ " : trying to send response to "
						+ writer.getQueueName()
						+ " id ="
						+ writer.getQueueID());
				if (messageContext.getMessage().getMessageVariable() instanceof IBPELNormalMessageVariableImpl ) {
					IBPELNormalMessageVariableImpl msgVar = 
								(IBPELNormalMessageVariableImpl)messageContext.getMessage().getMessageVariable();
					Iterator<Object> parts = msgVar.getObjectParts();
					// Only the first part is written; later parts are dropped without a log entry,
					// and an empty or non-serializable first part writes nothing.
					Object part = parts.hasNext()? parts.next() : null;
					if (part!=null && part instanceof Serializable) { 
						writer.write(part);
					}
				} 
				else {
					logger.log(1000,"Cannot handle MJQ callback without a message class");					
				}
			} catch (QueueException e) {
				logger.log(1000, BPELConnectedMJQCallbackHandler.class
						.getSimpleName()
						+ ": failure in sending mjq reply : "
						+ e.getMessage());
				// A QueueException is reported through the context's ERROR_MESSAGE property, not
				// rethrown.
				messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE,
						"Failure in sending mjq reply: " + e.getMessage());
			}
		}

		@Override
		public void timeoutExpired() {
			try {
				// Reading the queue name can itself throw, hence the fallback log.
				logger.log(1000, "time out expired in replying to "
						+ writer.getQueueName());
			} catch (QueueException e) {
				logger.log(1000,
						"time out expired in replying " + e.getMessage());
			}
		}
	}
}
