/*
 * Builds the attribute set for a correlation with pattern: the inherited correlation attributes
 * come first, and pattern is appended only when it holds text.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELCorrelationXMLSerializer;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

public class BPELCorrelationWithPatternXMLSerializer extends BPELCorrelationXMLSerializer {

	
	protected XMLAttributes getAttributes(IXMLSerializable activity) {
		IBPELCorrelationWithPattern correlation = (IBPELCorrelationWithPattern)activity;
		XMLAttributes xmlAtts = super.getAttributes(correlation);

		// Null and "" both leave the attribute out, while a value such as "in" is added exactly as
		// held, with no check on its content.
		if (correlation.getPattern() != null
				&& correlation.getPattern().length() > 0) {
			xmlAtts.add("pattern", correlation.getPattern());
		}
		return xmlAtts;
	}

}
