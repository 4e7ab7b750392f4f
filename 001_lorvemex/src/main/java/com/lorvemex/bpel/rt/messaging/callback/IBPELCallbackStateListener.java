/*
 * Receives a callback's outcome: a response to send, a failure message, or a timeout notice.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;

public interface IBPELCallbackStateListener {

	public void sendResponse(IBPELOutboundMessageContext messageContext);
	
	public void failedToCompleteRequest(String errorMessage);
	
	public void timeoutExpired();
}
