/*
 * Builds the attribute set for a copy target's start tag. It starts from the base attribute set
 * and adds each of the five attributes only when the attribute has a value.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELCopyTo1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELCopyToXMLSerializer extends BPELEntitySerializer {

	@Override
	protected XMLAttributes getAttributes(IXMLSerializable serializable) {
		IBPELCopyTo1_1 copyTo = (IBPELCopyTo1_1) serializable;

		// The base getAttributes in BPELEntitySerializer returns a new, empty XMLAttributes, so
		// each call gets its own set to add to.
		XMLAttributes attributes = super.getAttributes(copyTo);

		// A null string and an empty string are both skipped, so variable="" is never written.
		if (copyTo.getVariable() != null && copyTo.getVariable().length() > 0)
			attributes.add("variable", copyTo.getVariable());
		if (copyTo.getPart() != null && copyTo.getPart().length() > 0)
			attributes.add("part", copyTo.getPart());
		if (copyTo.getQuery() != null && copyTo.getQuery().length() > 0)
			attributes.add("query", copyTo.getQuery());
		// The property is a QName rather than a string, so only null is checked here.
		if (copyTo.getProperty() != null)
			attributes.add("property", copyTo.getProperty());
		if (copyTo.getPartnerLink() != null && copyTo.getPartnerLink().length() > 0)
			attributes.add("partnerLink", copyTo.getPartnerLink());
		
		return attributes;
	}
}
