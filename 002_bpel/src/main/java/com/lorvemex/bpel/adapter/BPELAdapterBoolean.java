package com.lorvemex.bpel.adapter;

import com.lorvemex.core.utilities.BPELModelUtils;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Class to marshal and unmarshal a boolean field 
 * as "yes" or "no".
 *
 */
public class BPELAdapterBoolean extends XmlAdapter<String, Boolean>{

	@Override
	public Boolean unmarshal(String data) {
		// Parsing of the text is left wholly to the shared model utility.
		return BPELModelUtils.convertToBoolean(data);
	}

	@Override
	public String marshal(Boolean data) {
		String value = null;
		// Null stays null, so JAXB writes nothing for an unset field.
		if(data == null ) return value;
		else{
		    if(data) value = "yes";
		    else value = "no";
		}
		return value;
	}

}
