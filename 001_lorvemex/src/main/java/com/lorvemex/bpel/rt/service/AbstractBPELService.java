package com.lorvemex.bpel.rt.service;

import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.RequestReceiver;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackStateListener;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.core.bpel.activity.IBPELReply;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * This class has method to submit a BPEL request and waiting for BPEL process
 * to respond.
 */
public class AbstractBPELService {

	private static Logger logger = Logger.getLogger(AbstractBPELService.class
			.getName());

	/**
	 * The listener sets these flags and nothing resets them, so after one notification a later
	 * wait on this instance returns at once.
	 */
	private volatile boolean gotCallbackStateNotification = false;

	private volatile boolean callbackExpired = false;

	private volatile boolean requestFailed = false;

	private volatile IBPELOutboundMessageContext outboundMsgContext = null;

	private volatile String callbackErrorMessage = null;

	/**
	 * 1000 ms x 60 x 5 = 300000 ms. This is the longest registerAndWaitForCallback waits before it
	 * throws.
	 */
	private long waitTimeOut = 1000*60*5; // 5 minutes
	
	/**
	 * Submit the bpel request. Process invocation.
	 * 
	 * @param msgContext
	 *            Input message context to invoke the process
	 * @param callbackHandler
	 *            The callback handler to take care of the response.
	 * @return true once the request has been submitted
	 */
	protected boolean submitRequest(IBPELInboundMessageContext msgContext,
			IBPELCallbackHandler callbackHandler) throws Exception {

		if (msgContext == null)
			throw new BPELRuntimeException(
					"Cannot submit a null message context");

		// A null handler is simply not stored, and the request is still handed to RequestReceiver.
		if (callbackHandler != null) {
			msgContext
					.setProperty(
							IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER,
							callbackHandler);
		}
		// The method returns true whenever accept returns; any failure comes out as an exception
		// instead.
		RequestReceiver.getInstance().accept(msgContext);
		return true;
	}

	/**
	 * Helper method to check whether the operation invoked is InvokeOut. i.e. the
	 * calling web service should wait till it gets the full response.
	 * This will return true if there is a reply defined for this operation.
	 * @param serviceName
	 * @param portType
	 * @param operationName
	 * @return true if the operation is an in-out operation
	 */
	public boolean isInOutRequest(QName serviceName, QName portType,
			String operationName) throws Exception {

		return RequestReceiver.isInOutRequest(serviceName, portType, operationName);
		
	}

	/**
	 * when request is submitted a callback listener is registered.
	 * 
	 * @param callbackHandler
	 *            The callback handler to take care of the response.
	 */
	protected void registerListnersForCallBack(
			IBPELCallbackHandler callbackHandler) {
		// The listener sets the flags of this service instance, which registerAndWaitForCallback
		// reads. callbackHandler must not be null.
		callbackHandler.setStateListener(new CallbackStatusListener());
	}

	/**
	 * Method accepts a callback handler and wait until call back handler
	 * notifies. Call back handler will notify when process is completed or by
	 * the stting a special call back ( by ccalling the method timeoutExpired ).
	 * 
	 * @param callback
	 *            Callback handler
	 */
	protected void registerAndWaitForCallback(IBPELCallbackHandler callback)
			throws Exception {

		long startTime = System.currentTimeMillis();
		boolean waitingTimedOut = false;

		// Server has to wait here until the BPEL flow completes.
		// and also server have to time out if BPEL sends an indefinite response
		while (!gotCallbackStateNotification && !waitingTimedOut) {
			// Each pass waits at most 100 ms and then rechecks the flag and the limit, so a
			// listener notification is seen within about 100 ms even without a wake-up. An interrupt
			// ends the wait and is rethrown with the interrupt status kept.
			try {
				synchronized (callback) {
					callback.wait(100);
				}
			} catch (InterruptedException exception) {
				Thread.currentThread().interrupt();
				throw exception;
			}

			if (DateUtils.testTimeout(startTime, System.currentTimeMillis(),
					waitTimeOut)) {
				waitingTimedOut = true;
			}
		}

		// The local timeout is checked first. Both timeout cases give the same message, and the
		// handler's failure message is used only when neither timed out.
		if (waitingTimedOut) {
			throw new Exception("Time out exception");
		} else if (callbackExpired) {
			throw new Exception("Time out exception");
		} else if (requestFailed) {
			throw new Exception(callbackErrorMessage);
		}
	}

	/**
	 * If the call is a synchronous call, the the BPEL needes to respond back to
	 * the caller. This mehod returns the data to be sent back
	 * 
	 * @return the response parts by name, or null if there is no response
	 */
	protected Map<String, Object> getResponseData() {

		if (outboundMsgContext == null) {
			return null;
		}

		Object rawData = outboundMsgContext.getRawOutboundData();

		if (rawData == null) {
			return null;
		}

		// An empty map here means raw data existed but was not an AxiomPartsCollection. No reply
		// context or no data gives null instead.
		Map<String, Object> result = new HashMap<String, Object>();

		if (rawData instanceof AxiomPartsCollection) {

			AxiomPartsCollection parts = (AxiomPartsCollection) rawData;
			for (String partName : parts.getPartNames()) {
				result.put(partName, parts.getPart(partName));
			}
		}

		return result;
	}

	/**
	 * Checks whether the reply definition of the outbound message context
	 * declares a fault.
	 * 
	 * @return true if the response is a fault
	 */
	protected boolean isFaultResponse() {
		if (outboundMsgContext != null) {
			IBPELReply replyDef = (IBPELReply) outboundMsgContext
					.getProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION);
			// A reply definition without a fault name counts as a normal response.
			if (replyDef != null && replyDef.getFaultName() != null) {
				return true;
			}

		}
		return false;
	}

	/**
	 * To know when the callback is displaying the status of the request.
	 * 
	 * 
	 */
	private class CallbackStatusListener implements IBPELCallbackStateListener {

		// Callback handler call this method to notify failure of the request.
		public void failedToCompleteRequest(String errorMessage) {
			logger.log(1000, "CallbackStatusListener failed");
			requestFailed = true;
			callbackErrorMessage = errorMessage;
			gotCallbackStateNotification = true;
			notifyCallbacks();
		}

		// callback handler calls this method to send response.
		public void sendResponse(IBPELOutboundMessageContext messageContext) {
			logger.log(300, "CallbackStatusListener sendresponse");
			outboundMsgContext = messageContext;
			gotCallbackStateNotification = true;
			notifyCallbacks();
		}

		// This method is called when call back handler thinks that time is up.
		public void timeoutExpired() {
			logger.log(300, "CallbackStatusListener timeout");
			callbackExpired = true;
			gotCallbackStateNotification = true;
			notifyCallbacks();
		}

		// The notifyall will happen in call back thread.
		private synchronized void notifyCallbacks() {
			notifyAll();
		}
	}

}
