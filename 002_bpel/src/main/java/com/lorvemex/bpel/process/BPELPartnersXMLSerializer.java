/*
 * Writes the children of a partners element by passing each partner, in list order, to the shared
 * XMLSerializerUtil.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELPartner;
import com.lorvemex.core.bpel.process.IBPELPartners;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * XML serializer for the partners element of a <process>.
 */
public class BPELPartnersXMLSerializer extends BPELEntitySerializer{

	/**
	 * Overridden to serialize the list of partner elements.
	 */
	@Override
	protected void serializeChildElements(IXMLWriter writer,
			boolean writeEnclosingTags,
			IXMLSerializable serializable) throws XMLSerializationException{
		// The cast throws ClassCastException if this method is called with anything other than an
		// IBPELPartners.
		IBPELPartners bpelPartners = (IBPELPartners)serializable;
		List<IBPELPartner> partners = bpelPartners.getPartner();
		for (IBPELPartner partner : partners){
			// writeEnclosingTags is not passed on to the partners, and an empty partner list
			// writes nothing at all.
			XMLSerializerUtil.getInstance().writeXML(partner, writer);
		}
	}

}
