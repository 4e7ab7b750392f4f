/*
 * Writes an onMessage element: operation, partnerLink, portType and variable attributes, then a
 * correlations element, then the branch's activity, with each child dispatched through the shared
 * XMLSerializerUtil instance.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;

public class BPELOnMessageXMLSerializer extends BPELEntitySerializer implements
		IXMLSerializer {
	@Override
	protected XMLAttributes getAttributes(IXMLSerializable entity) {

		IBPELOnMessage onMessage = (IBPELOnMessage) entity;
		// Starts from an empty set rather than inherited attributes. String attributes are skipped
		// when null or empty, portType only when null, and attributes are added in this order.
		XMLAttributes attributes = new XMLAttributes();
		if ((onMessage.getOperation() != null)
				&& (onMessage.getOperation().length() > 0)) {
			attributes.add("operation", onMessage.getOperation());
		}

		if ((onMessage.getPartnerLink() != null)
				&& (onMessage.getPartnerLink().length() > 0)) {
			attributes.add("partnerLink", onMessage.getPartnerLink());
		}

		if (onMessage.getPortType() != null) {
			attributes.add("portType", onMessage.getPortType());
		}

		if ((onMessage.getVariable() != null)
				&& (onMessage.getVariable().length() > 0)) {
			attributes.add("variable", onMessage.getVariable());
		}

		return attributes;
	}

	@Override
	protected void serializeChildElements(IXMLWriter writer,
			boolean writeEnclosingTags, IXMLSerializable entity)
			throws XMLSerializationException {
		IBPELOnMessage onMessage = (IBPELOnMessage) entity;
		// Write out correlations
		if (onMessage.getCorrelations() != null) {

			Iterator<IBPELCorrelation> correlations = onMessage
					.getCorrelations().getCorrelation().iterator();

			// Wrapper tags are written only around at least one correlation, so an empty container
			// writes nothing.
			boolean haslinks = correlations.hasNext();

			if (haslinks) {
				writer.addStartTag("correlations");
			}
			while (correlations.hasNext()) {
				IBPELCorrelation correlation = correlations.next();

				XMLSerializerUtil.getInstance()
						.writeXML(correlation, writer);
			}
			if (haslinks) {
				writer.addEndTag("correlations");
			}
		}
		// Write out activity
		if (onMessage.getActivity() != null) {
			// Written after the correlations, so the activity is the last child; a missing
			// activity is skipped without error.
			XMLSerializerUtil.getInstance().writeXML(
					onMessage.getActivity(), writer);
		}
	}

}
