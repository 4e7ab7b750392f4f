/*
 * Contract for a callback: a stable ID, a replaceable state listener that delivers the outcome,
 * and a WS-Addressing header.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;

public interface IBPELCallbackHandler {
	
	public void setStateListener(IBPELCallbackStateListener stateListener);
	
	public IBPELCallbackStateListener getStateListener();
	
	public String getCallbackID();
	
	public ISOAPHeader getAddressingHeader();
	
	public void setAddressingHeader(ISOAPHeader addressingHeader);
}
