/*
 * Writes each correlation in a correlations container in list order. It delegates each one to
 * XMLSerializerUtil, which writes it with its registered serializer.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELCorrelationsXMLSerializer extends BPELEntitySerializer implements IXMLSerializer {

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
		IBPELCorrelations correlations = (IBPELCorrelations) serializable;

		List<IBPELCorrelation> list = correlations.getCorrelation();
		// An empty list produces only the enclosing tags, which BPELEntitySerializer.serialize
		// writes.
		for (IBPELCorrelation correlation : list)
			XMLSerializerUtil.getInstance().writeXML(correlation, writer);
	}
}
