/*
 * Serializes a correlation as an element with attributes and no children. It builds a fresh
 * attribute set instead of extending the base set. It always writes initiate, and writes set only
 * when set has a value.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELCorrelationXMLSerializer extends BPELEntitySerializer implements IXMLSerializer {

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable serializable) {
		// The cast is to the concrete BPELCorrelation class, so any other IBPELCorrelation
		// implementation fails here with ClassCastException.
		IBPELCorrelation correlation = (BPELCorrelation) serializable;

		XMLAttributes attr = new XMLAttributes();
		if (correlation.getSet() != null && correlation.getSet().length() > 0)
			attr.add("set", correlation.getSet());
		// Always written, even at its default. For example, a default correlation yields
		// initiate="no" through format(false).
		attr.add("initiate", format(correlation.isInitiate()));

		return attr;
	}

	/**
	 * Empty on purpose: a correlation has no child elements to write.
	 */
	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
	}
}
