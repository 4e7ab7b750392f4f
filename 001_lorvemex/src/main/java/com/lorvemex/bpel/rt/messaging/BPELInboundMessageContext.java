/*
 * Describes a received message by the service name, port type and operation it targets, plus the
 * raw external data attached after construction. The constructor rejects a null service name or
 * port type and an operation that StringUtils.isEmpty reports as empty, so the three identifying
 * fields are set on every instance.
 */
package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;
import com.lorvemex.core.utilities.StringUtils;

import javax.xml.namespace.QName;

public class BPELInboundMessageContext extends BPELMessageContext
		implements
			IBPELInboundMessageContext
{
	private QName serviceName;
	private QName portType;
	private String operation;

	/**
	 * Null until setRawInboundData is called.
	 */
	private IExternalMessageData rawData;

	public BPELInboundMessageContext(QName serviceName, QName portType, String operation) throws Exception
	{
		if ((serviceName == null) || (portType == null) || (StringUtils.isEmpty(operation)))
		{
			throw new Exception("One or more of the constructor parameters is null");
		}
		this.serviceName = serviceName;
		this.portType = portType;
		this.operation = operation;
	}

	@Override
	public String getOperation()
	{
		return operation;
	}

	@Override
	public QName getPortType()
	{
		return portType;
	}

	@Override
	public QName getServiceName()
	{
		return serviceName;
	}

	@Override
	public IExternalMessageData getRawInboundData()
	{
		return rawData;
	}

	@Override
	public void setRawInboundData(IExternalMessageData rawInboundData)
	{
		this.rawData = rawInboundData;
	}

}
