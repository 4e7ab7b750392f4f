/*
 * Serializes a BPEL 1.1 process by extending the scope serializer. It adds the process-level
 * attributes and namespace declarations to those the scope path builds, and writes the
 * partnerLinks and partners blocks ahead of the inherited children. Each list block gets its own
 * wrapper tag only when the list has at least one entry, and each entry is handed to
 * XMLSerializerUtil. Both overrides cast their argument to IBPELProcess1_1, so they assume only
 * process objects reach this serializer.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel.IBPELRootElement;
import com.lorvemex.core.bpel.process.IBPELPartner;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel1_1.process.IBPELProcess1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

/**
 * An XML serializer for a BPEL &lt;process:*&gt; element.
 */
public class BPELProcessXMLSerializer extends BPELScopeXMLSerializer{

	/**
	 * Overridden to serialize the partner links and partners that this process uses.
	 * These go before other elements allowed as children of the &lt;process:*&gt; element 
	 * (e.g. variables, correlation sets).
	 */
	@Override
	protected void serializeChildElements(IXMLWriter writer,
										  boolean writeEnclosingTags,
										  IXMLSerializable serializable) throws XMLSerializationException{

		IBPELProcess1_1 process = (IBPELProcess1_1)serializable;
		
		this.serializePartnerLinks(writer, process);
		this.serializePartners(writer, process);
		// Running the inherited scope output last gives the order partnerLinks, partners, then the
		// activity's targets and sources, variables and the rest; calling it first would put those
		// ahead of the partner blocks.
		super.serializeChildElements(writer, writeEnclosingTags, serializable);
			
		
	}

	
	
	private void serializePartners(IXMLWriter writer,IBPELProcess1_1 process) throws XMLSerializationException {
		if(process.getPartners() != null){
			Iterator<IBPELPartner> partnerLinks = process.getPartners().getPartner().iterator();
			// The iterator only tests for emptiness, and the entries are walked again from the
			// list below. A partners object with zero entries writes neither tag nor children, and
			// a null partners object writes nothing.
			boolean hasPartnerLinks = partnerLinks.hasNext(); 
			if(hasPartnerLinks){
				writer.addStartTag("partners");
			}
						
			List<IBPELPartner> partners = process.getPartners().getPartner();
			for (IBPELPartner partner : partners){
				XMLSerializerUtil.getInstance().writeXML(partner, writer);
			}
			
			if(hasPartnerLinks){
				writer.addEndTag("partners");
			}
		}
		
	}



	
	/**
	 * Adds the targetNamespace, queryLanguage, expressionLanguage,
	 * enableInstanceCompensation and abstractProcess attributes and the
	 * namespace declarations of the <process:*> element.
	 */
	@Override
	protected XMLAttributes getAttributes(IXMLSerializable serializable){

		IBPELProcess1_1 process = (IBPELProcess1_1)serializable;
		// Starts from the scope's attributes, so variableAccessSerializable and any inherited
		// attributes come before the process ones.
		XMLAttributes attributes = super.getAttributes(process);

		if(process.getTargetNamespace()!=null && process.getTargetNamespace().length() > 0){
			attributes.add("targetNamespace", process.getTargetNamespace());
		}

		if(process.getQueryLanguage() != null && process.getQueryLanguage().length() > 0){
			attributes.add("queryLanguage", process.getQueryLanguage());
		}

		if(process.getExpressionLanguage() != null && process.getExpressionLanguage().length() > 0){
			attributes.add("expressionLanguage", process.getExpressionLanguage());
		}

		// Boolean attributes are written only when true; a false value produces no attribute at
		// all.
		if(process.isEnableInstanceCompensation()){
			attributes.add("enableInstanceCompensation", this.format(process.isEnableInstanceCompensation()));
		}

		if(process.isAbstractProcess()){
			attributes.add("abstractProcess", this.format(process.isAbstractProcess()));
		}
		    
		// Each namespace ID is added verbatim as an attribute name, with its URI as the value, in
		// the root element's iterator order, so the ID must already be a complete attribute name.
		if(serializable instanceof IBPELRootElement){
			IBPELRootElement rootElement = (IBPELRootElement)serializable;
			Iterator<String>namespaceIterator = rootElement.getNamespaceIDIterator(); 
			while(namespaceIterator.hasNext()){
				String ID = namespaceIterator.next();
				String URI = rootElement.getNamespaceURI(ID);
				attributes.add(ID, URI);
			}			
		}
		return attributes;
	}

	
	private void serializePartnerLinks(IXMLWriter writer,IBPELProcess1_1 process) throws XMLSerializationException{
		// Same pattern as serializePartners: a null container writes nothing, and an empty one
		// writes no partnerLinks tag.
		if(process.getPartnerLinks() != null){
			Iterator<IBPELPartnerLink> partnerLinks = process.getPartnerLinks().getPartnerLink().iterator();
			boolean hasPartnerLinks = partnerLinks.hasNext(); 
			if(hasPartnerLinks){
				writer.addStartTag("partnerLinks");
			}
						
			while (partnerLinks.hasNext()){
				IBPELPartnerLink partnerLink = (IBPELPartnerLink)partnerLinks.next();
				XMLSerializerUtil.getInstance().writeXML(partnerLink, writer);
			}
			
			if(hasPartnerLinks){
				writer.addEndTag("partnerLinks");
			}
		}
	}
	
}
