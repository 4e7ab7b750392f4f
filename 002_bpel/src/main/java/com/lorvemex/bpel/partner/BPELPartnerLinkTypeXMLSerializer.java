/*
 * Writes a partner link type's children by serializing each of its roles, in list order, through
 * the shared XMLSerializerUtil instance.
 */
package com.lorvemex.bpel.partner;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.partner.IBPELPartnerLinkType;
import com.lorvemex.core.bpel.partner.IBPELRole;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;

public class BPELPartnerLinkTypeXMLSerializer extends BPELEntitySerializer implements IXMLSerializer {
	
	@Override
	protected void serializeChildElements(IXMLWriter writer,
			boolean enclosingTags, IXMLSerializable bpelEntity)
			throws XMLSerializationException {
		// Throws ClassCastException if the entity is not a partner link type.
		IBPELPartnerLinkType partnerLinkType = (IBPELPartnerLinkType) bpelEntity;
		Iterator<IBPELRole> roles = partnerLinkType.getRoleIterator();
		while(roles.hasNext()){
			IBPELRole role = roles.next();
			// An empty role list writes no child elements.
			XMLSerializerUtil.getInstance().writeXML(role, writer);
		}
	}

}
