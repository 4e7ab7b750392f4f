/*
 * Converts process contexts to and from XML strings for the storable context buffer it extends,
 * and returns false from notifyOnExpiry for every item.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBElement;

public class ProcessContextBuffer extends StorableContextBuffer<IProcessContext> {

	private static Logger logger = Logger.getLogger(ProcessContextBuffer.class.getName());
	
	public ProcessContextBuffer(BackupClientID storageClientId) {
		// Passes Integer.MAX_VALUE, as a long, for both numeric arguments of the three-argument
		// superclass constructor instead of taking a cache timeout from the caller.
		super(storageClientId, 2147483647L, 2147483647L);
	}
	
	@Override
	protected IProcessContext unmarshal(String xml) {
		try {
			Object result = unmarshaller.unmarshal(new StringReader(xml));
			// Only a JAXBElement-wrapped result is accepted; a bare object yields null, and a
			// storable context that is not a process context fails the cast and is logged.
			if( result instanceof JAXBElement ) {
				Object unmarshalledValue = ((JAXBElement<?>) result).getValue();
				if( ! (unmarshalledValue instanceof IStorableContext ) ) {
					return null;
				}
				else {
					return (IProcessContext)unmarshalledValue;
				}
			}
		} catch( Exception e ) {
			logger.log(1000, "Could not unmarshal.", e);
		}
		
		return null;
	}

	@Override
	protected String marshal(IProcessContext processContext) {
		StringWriter writer = new StringWriter();
		try {
			marshaller.marshal(processContext, writer);
		}
		catch(Exception e){
			logger.log(1000, "Could not marshal.", e);
			return null;
		}
		return writer.toString();
	}

	@Override
	protected boolean notifyOnExpiry(IProcessContext item) {
		return false;
	}

}
