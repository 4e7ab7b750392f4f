/*
 * Converts instruction queue wrappers to and from XML strings for the storable context buffer it
 * extends, using the marshaller and unmarshaller that superclass supplies. Both conversions log
 * and return null instead of throwing.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.executor.engine.IStorableInstructionQueueWrapper;
import com.lorvemex.bpel.rt.executor.engine.StorableInstructionQueueWrapper;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBElement;

public class InstructionQueueBuffer extends StorableContextBuffer<IStorableInstructionQueueWrapper> {

	private static Logger logger = Logger.getLogger(InstructionQueueBuffer.class.getName());
	
	public InstructionQueueBuffer(BackupClientID storageClientId, int cacheTimeout) {
		super(storageClientId, cacheTimeout);
	}

	/**
	 * Synchronized on the buffer so that the shared inherited marshaller, which JAXB does not make
	 * thread-safe, serves one call at a time.
	 */
	@Override
	protected synchronized String marshal(IStorableInstructionQueueWrapper value) {
		StringWriter writer = new StringWriter();
		try {
			marshaller.marshal(value, writer);
		}
		catch(Exception e){
			// On failure the error is logged and null is returned, so that no partial XML is stored.
			logger.log(1000, "Could not marshal.", e);
			return null;
		}
		return writer.toString();
	}

	@Override
	protected synchronized StorableInstructionQueueWrapper unmarshal(String xml) {
		try {
			Object result = unmarshaller.unmarshal(new StringReader(xml));

			// Accepts either a bare wrapper or one wrapped in a JAXBElement; any other result
			// falls through to null.
			if( result instanceof StorableInstructionQueueWrapper ) {
				return (StorableInstructionQueueWrapper) result;
			}
			else if( result instanceof JAXBElement ) {
				Object unmarshalledValue = ((JAXBElement<?>) result).getValue();
				if( ! (unmarshalledValue instanceof IStorableContext ) ) {
					return null;
				}
				else {
					// A storable context of another type fails this cast; the catch below logs it
					// and returns null.
					return (StorableInstructionQueueWrapper)unmarshalledValue;
				}
			}
		} catch (Exception e) {
			logger.log(1000, "Could not unmarshal.", e);
		}
		return null;	
	}
	

}
