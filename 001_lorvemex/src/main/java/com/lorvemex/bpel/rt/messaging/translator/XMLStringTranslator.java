/*
 * Converts the parts of a normal message variable to and from XML strings using the process's
 * JAXBContext. Outbound, each part is marshalled to its own string. Inbound, each string is read
 * through a StAX reader with DTDs and external entities disabled, then unmarshalled. The first
 * failure is logged and thrown as TranslationException, which stops the loop; parts handled
 * earlier stay set. Variables that are not normal are left as they are.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.XMLStringPartsCollection;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class XMLStringTranslator implements IMessageVariableTranslator<XMLStringPartsCollection>{

	private static Logger logger = Logger.getLogger(XMLStringTranslator.class.getName());	
	
	@Override
	public void translateToExternal(IBPELMessageVariableImpl msgVarImpl, XMLStringPartsCollection externalValue, IProcessContext processContext) throws TranslationException {
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			IBPELNormalMessageVariableImpl normalMsg = (IBPELNormalMessageVariableImpl)msgVarImpl;
			Iterator<String> partNames = normalMsg.getObjectPartNames();
			while (partNames.hasNext()) {
				String partName = partNames.next();
				Object part = normalMsg.getObjectPart(partName);
				// A fresh writer per part, so each stored string holds exactly one marshalled
				// document.
				StringWriter writer = new StringWriter();
				try {
					Marshaller m = processContext.getJAXBContext().createMarshaller();
					m.marshal(part, writer);
					externalValue.setPart(partName, writer.toString());
				} catch (JAXBException e) {
					logger.log(1000,XMLStringTranslator.class.getName() + ": Failed to translate part '" +  partName +"' to xml string. \n error=" + e.toString());
					// The thrown exception carries only the part name; the JAXB error text appears
					// only in the log.
					throw new TranslationException("Failed to translate part '" +  partName +"' to xml string");
				}
				
			}
		} 
	}

	@Override
	public void translateToInternal(XMLStringPartsCollection externalValue, IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext) throws TranslationException {
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			for (String partName : externalValue.getPartNames()) {
				String part = externalValue.getPart(partName);
				try {
					// incoming parts must not resolve DTDs or external entities
					XMLInputFactory inputFactory = XMLInputFactory.newInstance();
					// Both properties are set before the reader is created, because a StAX factory
					// applies its settings to readers made afterwards.
					inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
					inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
					// Unmarshalling from the configured stream reader, rather than from the raw
					// StringReader, keeps the DTD and entity settings in effect during parsing.
					Object jaxbObj  = processContext.getJAXBContext().createUnmarshaller().unmarshal(inputFactory.createXMLStreamReader(new StringReader(part)));
					((IBPELNormalMessageVariableImpl)msgVarImpl).setObjectPart(partName,jaxbObj);
				} catch (JAXBException | XMLStreamException e) {
					// Binding and parsing errors are handled alike: logged with their detail, then
					// rethrown without the cause.
					logger.log(1000,XMLStringTranslator.class.getName() + ": Failed to translate part '" +  partName +"' to jaxb. \n error=" + e.toString());
					throw new TranslationException("Failed to translate part '" +  partName +"' to jaxb");
				}				
			}
		} 

	}

}
