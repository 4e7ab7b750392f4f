/*
 * Converts scope contexts to and from XML strings for the storable context buffer it extends,
 * through its inherited marshaller and unmarshaller; the constructor just forwards the storage
 * client id and cache timeout.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBElement;

public class ScopeContextBuffer extends StorableContextBuffer<IScopeContext> {

	private static Logger logger = Logger.getLogger(ScopeContextBuffer.class.getName());

	public ScopeContextBuffer(BackupClientID storageClientId, int cacheTimeout) {
		super(storageClientId, cacheTimeout);
	}

	@Override
	protected IScopeContext unmarshal(String xml) {
		try {
			Object result = unmarshaller.unmarshal(new StringReader(xml));
			// Only a JAXBElement-wrapped result is accepted; a bare object yields null, and a
			// storable context that is not a scope context fails the cast, which the catch logs
			// before null is returned.
			if( result instanceof JAXBElement ) {
				Object unmarshalledValue = ((JAXBElement<?>) result).getValue();
				if( ! (unmarshalledValue instanceof IStorableContext ) ) {
					return null;
				}
				else {
					return (IScopeContext)unmarshalledValue;
				}
			}
		} catch (Exception e) {
			logger.log(1000, "Could not unmarshal.", e);
		}
		return null;
	}

	@Override
	protected String marshal(IScopeContext processContext) {
		StringWriter writer = new StringWriter();
		try {
			marshaller.marshal(processContext, writer);
		}
		catch(Exception e){
			// On failure the error is logged and null is returned, so that no partial XML is stored.
			logger.log(1000, "Could not marshal.", e);
			return null;
		}
		return writer.toString();
	}

}
