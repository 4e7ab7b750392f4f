/*
 * Writes a throw activity: its children come entirely from the basic-activity serializer, and its
 * attributes are the base set plus faultName and then faultVariable.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELThrow;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELThrowXMLSerializer extends BPELBasicActivityXMLSerializer
{
	//----------------- Construction -------------------------------

	public BPELThrowXMLSerializer()
	{
	}

	//----------------- Operations -------------------------------

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable obj)
			throws XMLSerializationException
	{
		// Throw has no child elements of its own, so only the base children are written.
		super.serializeChildElements(writer, writeEnclosingTags, obj);
	}

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable obj)
	{
		IBPELThrow entity = (IBPELThrow) obj;

		XMLAttributes atts = super.getAttributes(entity);

		// Only null is checked for the QName, while faultVariable below is also skipped when
		// empty, e.g. "" writes nothing.
		if (entity.getFaultName() != null)
		{
			atts.add("faultName", entity.getFaultName());
		}
		if (entity.getFaultVariable() != null && entity.getFaultVariable().length() > 0)
		{
			atts.add("faultVariable", entity.getFaultVariable());
		}

		return atts;
	}
}
