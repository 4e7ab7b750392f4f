/*
 * Writes the child elements of a copy: the from part first, then the to part. Each part is passed
 * to XMLSerializerUtil, which writes it with its own serializer. A missing part is left out.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

public class BPELCopyXMLSerializer extends BPELEntitySerializer {

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
		IBPELCopy copy = (IBPELCopy) serializable;

		// Keeps the from-then-to order of the written elements. With both parts null, nothing is
		// written between the copy's tags.
		IBPELCopyFrom from = copy.getFrom();
		if (from != null)
			XMLSerializerUtil.getInstance().writeXML(from, writer);

		IBPELCopyTo to = copy.getTo();
		if (to != null)
			XMLSerializerUtil.getInstance().writeXML(to, writer);
	}
}
