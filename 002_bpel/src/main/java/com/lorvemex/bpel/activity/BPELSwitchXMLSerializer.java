/*
 * Writes a BPEL switch activity as XML: first the base activity children, then each case, then an
 * otherwise element when one is set. Cases and the otherwise activity go to the shared
 * XMLSerializerUtil instance, which writes each with the serializer it resolves for that entity.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELSwitch;
import com.lorvemex.core.bpel.activity.IBPELSwitchCase;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;

public class BPELSwitchXMLSerializer extends BPELActivityXMLSerializer
{
	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTag,
	                                      IXMLSerializable entity) throws XMLSerializationException
	{
		// The switch's own targets and sources come first, as for any activity.
		super.serializeChildElements(writer, writeEnclosingTag, entity);
		IBPELSwitch activity = (IBPELSwitch) entity;
		// Cases are written in the order the switch's collection iterates them, so reordering that
		// collection changes the output order.
		Iterator<IBPELSwitchCase> iter = activity.getSwitchCases().iterator();

		while (iter.hasNext())
		{
			IBPELSwitchCase element = iter.next();
			XMLSerializerUtil.getInstance().writeXML(element, writer);
		}

		IBPELActivityContainer otherwise = activity.getOtherwise();

		// With no otherwise container, nothing more is written after the last case.
		if (otherwise != null)
		{
			// The container has no element of its own: its activity goes inside the otherwise
			// element.
			writer.addStartTag("otherwise");
			XMLSerializerUtil.getInstance().writeXML(otherwise.getActivity(), writer);
			writer.addEndTag("otherwise");
		}
	}

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable entity)
	{
		IBPELSwitch activity = (IBPELSwitch) entity;
		XMLAttributes atts = super.getAttributes(activity);
		return atts;
	}

}
