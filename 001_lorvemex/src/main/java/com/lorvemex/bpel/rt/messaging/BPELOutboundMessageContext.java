/*
 * Outbound context that adds an untyped raw payload slot to the inherited message and properties;
 * the slot is null until set.
 */
package com.lorvemex.bpel.rt.messaging;

public class BPELOutboundMessageContext extends BPELMessageContext implements IBPELOutboundMessageContext
{
	private Object rawOutboundData;

	@Override
	public Object getRawOutboundData()
	{
		return rawOutboundData;
	}

	@Override
	public void setRawOutboundData(Object rawOutboundData)
	{
		this.rawOutboundData = rawOutboundData;
	}

}
