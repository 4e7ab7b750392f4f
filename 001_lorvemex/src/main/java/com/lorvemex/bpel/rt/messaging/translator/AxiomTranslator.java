/*
 * Moves message variables to and from an AxiomPartsCollection of Axiom elements. Outbound, an
 * unwrapped variable is rebuilt into one wrapper element, stored under the part name the WSDL
 * gives for its message. For a normal variable, each part is converted to an OMElement through
 * JAXB binding, and a part exposing a PagedArrayList is serialized specially. A part that cannot
 * be converted keeps its raw object. Inbound, an unwrapped variable is initialised from the first
 * part. A normal variable's parts are either unmarshalled with JAXB, when the process descriptor
 * enables it, or cloned. Outbound work runs inside a pushed XMLBindContext, which is popped in
 * finally.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.variable.BPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.database.list.PagedArrayList;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.xml.XMLBindContext;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;

/**
 * Translates a message variable to/from Axiom parts
 *
 */
public class AxiomTranslator implements IMessageVariableTranslator<AxiomPartsCollection>{
	
	private static Logger logger = Logger.getLogger(AxiomTranslator.class.getName());

	@Override
	public void translateToExternal(IBPELMessageVariableImpl msgVarImpl, AxiomPartsCollection externalValue, IProcessContext processContext) throws TranslationException {
		try {
			// XMLBindingUtils.translateToAxiom relies on this pushed context to reach the
			// process's JAXBContext, so the push must come before any part conversion.
			XMLBindContext.pushBindContext(new XMLBindContext(processContext.getJAXBContext()));
			
			// in case we have a wrappered element we need to handle this differently
			if (msgVarImpl instanceof IBPELUnwrappedMessageVariableImpl) {
				IBPELUnwrappedMessageVariableImpl unwrappedVar = (IBPELUnwrappedMessageVariableImpl) msgVarImpl;
				try {
					OMElement wrappedElement =  BPELUnwrappedMessageVariableImpl.createWrapperElement(unwrappedVar, processContext);
					// The whole variable becomes a single part named by the WSDL wrapper part of
					// its message.
					externalValue.setPart( WSDLUtils.getWrapperPartName(processContext.getWSDLCache(), unwrappedVar.getMessageName()), wrappedElement);
				} catch (Exception e) {
					// Any failure while building the wrapper reaches the caller only as a
					// TranslationException naming the wrapper element.
					throw new TranslationException("Failed to translate an unwrapped variable for " +  unwrappedVar.getWrapperElementName() + " to Axiom", e);
				}
			} else if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
				IBPELNormalMessageVariableImpl normalVar = (IBPELNormalMessageVariableImpl) msgVarImpl;
				Iterator<String> partNames = normalVar.getObjectPartNames();
				while (partNames.hasNext()) {
					String partName = partNames.next();
					Object part = normalVar.getObjectPart(partName);
					
					OMElement omElement = null;
					
					// Parts that are already OMElement skip conversion and are stored unchanged.
					if (!(part instanceof OMElement)) {
						try {
							// The paged-list path is tried first; a null result means the part has
							// no PagedArrayList, so the generic binding conversion is used.
							omElement = pagedArrayListHack(part, processContext);
							if (omElement == null) {
								omElement = XMLBindingUtils.translateToAxiom(part);
							}
						} catch (Exception e) {
							// On failure omElement stays null, so the part is stored below as its
							// original Java object and no exception reaches the caller.
							logger.log(1000, "Translating " + part +" to OMElement " + e.getMessage());
						}
					}
					
					if (omElement != null) {
						externalValue.setPart(partName, omElement);
					} else {
						externalValue.setPart(partName, part);
					}
				}
			}
		} finally {
			XMLBindContext.popBindContext();
		}
	}



	@Override
	public void translateToInternal(AxiomPartsCollection externalValue,	IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext)  throws TranslationException{
		// in case we have a wrappered element we need to handle this differently
		if (msgVarImpl instanceof IBPELUnwrappedMessageVariableImpl) {
			IBPELUnwrappedMessageVariableImpl unwrappedVar = (IBPELUnwrappedMessageVariableImpl) msgVarImpl;
			// Only the first part is read; an empty collection makes next() throw
			// NoSuchElementException, and a non-element part throws ClassCastException.
			OMElement wrapper = (OMElement) externalValue.getParts().iterator().next();
			try {
				BPELUnwrappedMessageVariableImpl.initFromWrapper(wrapper, unwrappedVar, processContext);
			} catch (BPELRuntimeException e) {
				throw new TranslationException("Failed to init from wrapper : " + wrapper, e);
			}
		} else {
			// Every variable that is not unwrapped is cast as normal, so any other kind throws
			// ClassCastException here.
			IBPELNormalMessageVariableImpl normalVar = (IBPELNormalMessageVariableImpl) msgVarImpl;
			for (String partName : externalValue.getPartNames()) {
				Object part = externalValue.getPart(partName);
				// JAXB unmarshalling applies only to element parts when the descriptor enables
				// JAXB; everything else goes through the copying branch below.
				if (part instanceof OMElement && processContext.getDescriptor().getUseJaxb()) {
					OMElement element = (OMElement) part;
					StringWriter writer = new StringWriter();
					try {
						element.serialize(writer);
					} catch (XMLStreamException e) {
						// After a serialization error the unmarshal below still runs on whatever
						// text the writer holds.
						logger.log(1000, "Serializing OMElement " + e.getMessage());
					}
					try {
						Unmarshaller unmarshaller = processContext.getJAXBContext().createUnmarshaller();
						Object unmarshalledObject = unmarshaller.unmarshal(new StringReader(writer.toString()));
						normalVar.setObjectPart(partName, unmarshalledObject);
					} catch (JAXBException e) {
						// An unmarshalling error is only logged, so that part is never set on the
						// variable.
						logger.log(1000, "Unmarshalling to JAXB " + e.getMessage());
					}
				} else {
					// A copy of its own, out of the SOAP envelope: the part is the root of its queries.
					normalVar.setObjectPart(partName, part instanceof OMElement ? ((OMElement) part).cloneOMElement() : part);
				}
			}
		}

	}
	
	/**
	 * If the part's bean property pagedArrayList holds a PagedArrayList, the part and the list are
	 * serialized separately and the list element is appended as a child of the part's element. The
	 * property is set to null on the caller's object and stays null after the call. The method
	 * returns null when there is no such list or the part is null.
	 */
	private OMElement pagedArrayListHack(Object part,  IProcessContext processContext) throws XMLStreamException, XMLSerializationException  {
		if (part == null) {
			return null;
		}
		Object par = XPathUtils.resolveJavaBeanXPath(part, "pagedArrayList", true);
		if (par != null && par instanceof PagedArrayList) {
			logger.log(300,AxiomTranslator.class.getSimpleName() + ".pagedArrayListHack : we have a paged array list" );
			// Clearing the property first keeps the list out of the outer element, so it appears
			// only once, as the appended child.
			XPathUtils.setValueJavaBeanXPath(part, "pagedArrayList", null); // null out the paged array list so it is serialised separately
			try {
				// A second bind context is pushed on top of the one from translateToExternal and
				// popped in finally, leaving the outer context in place.
				XMLBindContext.pushBindContext(new XMLBindContext(processContext.getJAXBContext()));
				OMElement outerElement = XMLBindingUtils.translateToAxiom(part);
				OMElement palElement = XMLBindingUtils.translateToAxiom(par);
				outerElement.addChild(palElement);
				return outerElement; 
			} finally {
				XMLBindContext.popBindContext();
			}
		}
		return null;
	}


}
