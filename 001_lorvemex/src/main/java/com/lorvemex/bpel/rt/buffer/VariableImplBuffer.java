/*
 * Converts BPEL variable implementations to and from XML for the shared context buffer. Typed and
 * element variables are marshalled with their own process's JAXB context, and any failure there
 * falls back to the shared marshaller. Reading goes through a StAX reader with DTD support and
 * external entities turned off. Both conversions are synchronized because they use the inherited
 * marshaller and unmarshaller, which are shared by every call on this buffer.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;

public class VariableImplBuffer
        extends StorableContextBuffer<IBPELVariableImpl> {
    private static Logger logger = Logger.getLogger(VariableImplBuffer.class.getName());

    public VariableImplBuffer(BackupClientID storageClientId,
                              int cacheTimeout) {
        super(storageClientId, cacheTimeout);
    }

    /**
     * Accepts either the variable itself or a JAXBElement wrapping it. Any other result, or any
     * exception, gives null, and the inherited get then reports the id as not found.
     */
    @Override
    protected synchronized IBPELVariableImpl unmarshal(String xml) {
        try {
            // DTDs and external entities are not resolved
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            Object result = unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(xml)));
            if (result instanceof IBPELVariableImpl) {
                return (IBPELVariableImpl)result;
            } else if (result instanceof JAXBElement) {
                Object unmarshalledValue = ((JAXBElement)result).getValue();
                if(unmarshalledValue instanceof IStorableContext){
                    return (IBPELVariableImpl)unmarshalledValue;
                } else {
                    return null;
                }
            }  else {
                return null;
            }

        } catch (Exception e) {
            logger.log(1000,"Could not unmarshal",e);
            return null;
        }
    }

    @Override
    protected synchronized String marshal(IBPELVariableImpl bpelVariableImpl) {

        //special case for IBPELTypeVariableImpl and IBPELElementVariableImpl always needs a context aware marshaller
        StringWriter writer = new StringWriter();
        // The process context is looked up by the variable's process name and version on every
        // call.
        if (bpelVariableImpl instanceof IBPELTypeVariableImpl || bpelVariableImpl instanceof IBPELElementVariableImpl) {
            try {
                IProcessContext processContext = ContextCache.getInstance().getProcessContext(bpelVariableImpl.getProcessName(), bpelVariableImpl.getProcessVersion());
                JAXBContext jaxbContext = processContext.getJAXBContext();
                // This local marshaller shadows the inherited field, so the shared one is not
                // touched on this path.
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.marshal(bpelVariableImpl, writer);
                return writer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Clears any partial output so the fallback marshal starts with an empty writer.
                writer.getBuffer().setLength(0);
            }
        }
        try {
            marshaller.marshal(bpelVariableImpl, writer);
        } catch (Exception e) {
            logger.log(1000,"Could not marshal",e);
            return null;
        }
        return writer.toString();
    }
}
