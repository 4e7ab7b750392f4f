/*
 * Writes the body of a partnerLinks element by passing each partnerLink, in list order, to the
 * shared XMLSerializerUtil instance. Attributes come from BPELEntitySerializer.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

public class BPELPartnerLinksXMLSerializer extends BPELEntitySerializer {

	/**
	 * Serializes the BPEL partnerLinks definition.
	 */
	protected void serializeChildElements(IXMLWriter xmlStreamWriter, boolean fragment, final IXMLSerializable entity) throws XMLSerializationException {
		IBPELPartnerLinks partnerLinks = (IBPELPartnerLinks) entity;
	    List<IBPELPartnerLink> LinkList = partnerLinks.getPartnerLink();
	    Iterator<IBPELPartnerLink> i = LinkList.iterator();
	    // An empty list writes nothing. fragment is not read, so the output is the same either
	    // way.
	    while ( i.hasNext() ) {
	    	XMLSerializerUtil.getInstance().writeXML(i.next(), xmlStreamWriter);
	    }
	}
}
