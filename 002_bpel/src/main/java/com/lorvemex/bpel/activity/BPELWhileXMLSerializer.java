/*
 * Writes a while activity: the base activity attributes plus condition, then the base children
 * followed by the single nested activity, which is handed to the shared XMLSerializerUtil.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel1_1.activity.IBPELWhile1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

public class BPELWhileXMLSerializer extends BPELActivityXMLSerializer
{
	//----------------- Construction -------------------------------

	public BPELWhileXMLSerializer()
	{
	}

	//----------------- Operations -------------------------------

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable entity)
	{
		IBPELWhile1_1 activity = (IBPELWhile1_1) entity;
		XMLAttributes atts = super.getAttributes(activity);
		// A null or empty condition writes no condition attribute.
		if (activity.getCondition() != null && activity.getCondition().length() > 0)
		{
			atts.add("condition", activity.getCondition());
		}
		return atts;
	}

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTag,
	                                      IXMLSerializable entity) throws XMLSerializationException
	{
		// The base children come first, so the nested activity always follows them in the output.
		super.serializeChildElements(writer, writeEnclosingTag, entity);

		IBPELWhile1_1 activity = (IBPELWhile1_1) entity;
		IBPELActivity nestedActivity = activity.getActivity();
		// A while with no nested activity is written with just the base children.
		if (nestedActivity != null)
		{
			XMLSerializerUtil.getInstance().writeXML(nestedActivity, writer);
		}

	}

}
