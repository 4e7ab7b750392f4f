/*
 * Outbound contract that adds a raw payload of any type.
 */
package com.lorvemex.bpel.rt.messaging;

public interface IBPELOutboundMessageContext extends IBPELMessageContext
{
	public Object getRawOutboundData();

	public void setRawOutboundData(Object rawOutboundData);
}
