package com.lorvemex.bpel.rt.messaging.callback;

/**
 * Interface which defines the operations that must be implemented by classes
 * which represent a cache of registered call backs for asynchronous callbacks
 * into the BPEL engine.
 *
 */

public interface IBPELCallbackHandlerCache {
	
	public void addCallBackHandler(IBPELCallbackHandler callbackHandler);
	
	public void removeCallBackHandler(IBPELCallbackHandler callbackHandler);
	
	/**
	 * Removal by ID returns the removed handler, while removal by handler object returns nothing.
	 */
	public IBPELCallbackHandler removeCallBackHandler(String callbackHandlerID);
	
	public IBPELCallbackHandler getCallBackHandler(String callbackHandlerID);
	
	public long getCallBackHandlerCount();
}
