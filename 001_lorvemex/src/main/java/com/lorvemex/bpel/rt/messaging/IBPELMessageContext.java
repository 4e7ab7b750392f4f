/*
 * Contract shared by inbound and outbound contexts: a message and properties keyed by a fixed
 * enum, with typed getters reading the same stored values.
 */
package com.lorvemex.bpel.rt.messaging;

public interface IBPELMessageContext
{
	public IBPELMessage getMessage();

	public void setMessage(IBPELMessage message);

	Object getProperty(BPELMessageContextProperty key);

	public String getStringProperty(BPELMessageContextProperty key);

	boolean getBooleanProperty(BPELMessageContextProperty key);

	void setProperty(BPELMessageContextProperty key, Object value);

	/**
	 * These are the only keys that setProperty and the getters accept.
	 */
	enum BPELMessageContextProperty {
		COMMON_PROCESS_CONTEXT,
		COMMON_BPEL_CALLBACK_HANDLER,
		COMMON_IS_WRAPPED_OPERATION,
		COMMON_IS_WRAPPED_INVOKE,
		ERROR_MESSAGE,
		OUTBOUND_REPLY_DEFINITION,
		OUTBOUND_INVOKE_DEFINITION,
		OUTBOUND_SCOPE_CONTEXT,
		OUTBOUND_WAIT_ACTIVITY_REFERENCE
	}
}
