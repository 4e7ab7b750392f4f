/*
 * Writes a wait activity: its children come unchanged from the basic-activity serializer, and its
 * attributes are the base set plus for and until.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELWait1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELWaitXMLSerializer extends BPELBasicActivityXMLSerializer
{
	//----------------- Construction -------------------------------

	public BPELWaitXMLSerializer()
	{
	}

	//----------------- Operations -------------------------------

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable obj)
			throws XMLSerializationException
	{
		// A wait has no children of its own, so this only delegates.
		super.serializeChildElements(writer, writeEnclosingTags, obj);
	}

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable obj)
	{
		IBPELWait1_1 entity = (IBPELWait1_1) obj;

		XMLAttributes atts = super.getAttributes(entity);

		// Each attribute is written independently when non-empty, so a wait with both values set
		// gets both attributes, for first and until second.
		if (entity.getFor() != null && entity.getFor().length() > 0)
		{
			atts.add("for", entity.getFor());
		}

		if (entity.getUntil() != null && entity.getUntil().length() > 0)
		{
			atts.add("until", entity.getUntil());
		}

		return atts;
	}
}
