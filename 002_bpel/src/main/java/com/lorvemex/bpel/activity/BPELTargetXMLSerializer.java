/*
 * Builds the XML attributes of a link target: the base entity attributes plus linkName, which is
 * left out when the name is null or empty, so a name of "" yields no attribute at all.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELTarget;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELTargetXMLSerializer extends BPELEntitySerializer
{
	//----------------- Construction -------------------------------

	public BPELTargetXMLSerializer()
	{
	}

	//----------------- Operations -------------------------------

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable obj)
	{
		IBPELTarget entity = (IBPELTarget) obj;
		XMLAttributes atts = super.getAttributes(entity);

		if (entity.getLinkName() != null && entity.getLinkName().length() > 0)
		{
			atts.add("linkName", entity.getLinkName());
		}

		return atts;
	}
}
