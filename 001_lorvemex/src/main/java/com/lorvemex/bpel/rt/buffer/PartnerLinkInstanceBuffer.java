/*
 * Converts partner link instances to and from XML strings for the storable context buffer it
 * extends. Unmarshalling uses the inherited unmarshaller, while marshalling looks up the owning
 * process context in the shared ContextCache by the instance's process name and version. Failures
 * in either direction yield null rather than an exception.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

public class PartnerLinkInstanceBuffer extends StorableContextBuffer<IBPELPartnerLinkInstance> {
	private static Logger logger = Logger.getLogger(PartnerLinkInstanceBuffer.class.getName());
	
	public PartnerLinkInstanceBuffer(BackupClientID storageClientId,int cacheTimeout) {
		super(storageClientId, cacheTimeout);
	}


	/**
	 * Synchronized so the shared inherited unmarshaller serves one call at a time; accepts a bare
	 * instance or one wrapped in a JAXBElement.
	 */
	@Override
	protected synchronized IBPELPartnerLinkInstance unmarshal(String xml) {
		try {
			Object result = unmarshaller.unmarshal(new StringReader(xml));
			if( result instanceof IBPELPartnerLinkInstance ) {
				return (IBPELPartnerLinkInstance)result;
			}
			else if( result instanceof JAXBElement ) {
				Object unmarshalledValue = ((JAXBElement<?>) result).getValue();
				if(! (unmarshalledValue instanceof IStorableContext ) ) {
					return null;
				}
				else {
					// A storable context of another type fails this cast, which the catch logs and
					// turns into null.
					return (IBPELPartnerLinkInstance)unmarshalledValue;
				}
			}
					
		} catch (Exception e) {
			logger.log(1000,"Could not unmarshal",e);
		}
		return null;
	
	}
	@Override
	protected synchronized String marshal(IBPELPartnerLinkInstance plInstance) {
		
		// Marshal with a marshaller created from the JAXB context of the owning process context
		StringWriter writer = new StringWriter();
		try {
			IProcessContext processContext =ContextCache.getInstance().getProcessContext(plInstance.getProcessName(), plInstance.getProcessVersion());
			JAXBContext jaxbContext = processContext.getJAXBContext();
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.marshal(plInstance, writer);
		}
		catch(Exception e) {
			// On failure the stack trace goes to standard error and null is returned,
			// so no partial XML is stored.
			e.printStackTrace();
			return null;
		}

		return writer.toString();
	}

}
