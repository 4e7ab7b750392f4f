/*
 * Represents a BPEL port type in the bpel11 namespace; it holds no state and only reports its
 * qualified name.
 */
package com.lorvemex.bpel.partner;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.partner.IBPELPortType;

import javax.xml.namespace.QName;

public class BPELPortType extends BPELExtensibleElements implements IBPELPortType{
	
    private static final long serialVersionUID = 1L;
	
	/**
	 * Capitalized, and XMLSerializerFactory matches this exact string to bpel11.
	 */
	public static final String ENTITY_NAME = "PortType";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");
    
	@Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
	
}
