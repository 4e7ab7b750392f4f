package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * Serializes only the attributes of a <variable> element and none
 * of the sub-elements i.e. only serializes an empty tag.
 */
public class BPELVariableXMLSerializer extends BPELEntitySerializer{

	
	/**
	 * Overridden to add the list of attributes of this variable.
	 * Note that these do not include sub-elements.
	 */
	@Override
	protected XMLAttributes getAttributes(IXMLSerializable serializable) {
		// Attributes are added in a fixed order: element, messageType, name, type. Null values are
		// omitted.
		IBPELVariable variable = (IBPELVariable)serializable;
		
		XMLAttributes attributes = super.getAttributes(variable);

		if(variable.getElement()!=null){
			attributes.add("element", variable.getElement());
		}
		if(variable.getMessageType()!=null){
			attributes.add("messageType", variable.getMessageType());
		}
		
		// The name defaults to an empty string, so this attribute is normally written, even when
		// it is empty.
		if(variable.getName()!=null){
			attributes.add("name", variable.getName());
		}
		if(variable.getType()!=null){
			attributes.add("type", variable.getType());
		}
		
		return attributes;
	}
	
	

}
