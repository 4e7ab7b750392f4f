/*
 * Stores BPEL executor contexts as XML strings and reads them back. It uses the marshaller and
 * unmarshaller inherited from StorableContextBuffer, which also receives the storage client id and
 * the cache timeout. Both methods are synchronized on the buffer, so the shared JAXB objects,
 * which are not thread-safe, are never used concurrently. Every failure is logged and returned as
 * null instead of thrown.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBElement;

public class ExcecutorContextBuffer extends StorableContextBuffer<IBpelExecutorContext>
{
	private static Logger logger = Logger.getLogger(ExcecutorContextBuffer.class.getName());
	
	public ExcecutorContextBuffer(BackupClientID storageClientId, int cacheTimeout)
	{
		super(storageClientId, cacheTimeout);
	}

	/**
	 * A marshalling error is logged and null is returned, so that no partial output is stored.
	 */
	@Override
	protected synchronized String marshal(IBpelExecutorContext executorContext)
	{
		StringWriter writer = new StringWriter();

		try
		{
			this.marshaller.marshal(executorContext, writer);
		}
		catch (Exception e)
		{
			logger.log(1000,"Could not marshal.",e);
			return null;
		}

		return writer.toString();
	}

	@Override
	protected synchronized IBpelExecutorContext unmarshal(String xml)
	{
		try
		{
			// The result must be a JAXBElement whose value is storable. A storable value that is
			// not an executor context fails the cast and reaches the catch, so null is returned in
			// that case too.
			Object result = unmarshaller.unmarshal(new StringReader(xml));

			if ((result instanceof JAXBElement<?>) == false)
			{
				return null;
			}

			Object unmarshalledValue = ((JAXBElement<?>) result).getValue();
			if ((unmarshalledValue instanceof IStorableContext) == false)
			{
				return null;
			}

			return (IBpelExecutorContext) unmarshalledValue;
		}
		catch (Exception e)
		{
			logger.log(1000,"Could not unmarshal.",e);
			return null;
		}
	}
}
