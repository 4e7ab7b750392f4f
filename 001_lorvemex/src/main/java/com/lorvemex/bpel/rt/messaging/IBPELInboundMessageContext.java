/*
 * Contract for a received message: service, port type and operation are read-only, while the raw
 * external data can also be set.
 */
package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;

import javax.xml.namespace.QName;

public interface IBPELInboundMessageContext extends IBPELMessageContext
{
	public QName getPortType();

	public String getOperation();

	public QName getServiceName();

	public IExternalMessageData getRawInboundData();

	public void setRawInboundData(IExternalMessageData rawInboundData);
}
