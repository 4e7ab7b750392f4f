/*
 * Holds a role's name and port type as plain mutable fields, and reports the bpel11 qualified name
 * for the Role element.
 */
package com.lorvemex.bpel.partner;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.partner.IBPELPortType;
import com.lorvemex.core.bpel.partner.IBPELRole;

import javax.xml.namespace.QName;

public class BPELRole extends BPELExtensibleElements implements IBPELRole{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not in XMLSerializerFactory's name list, so looking up "Role" there returns null.
	 */
	public static final String ENTITY_NAME = "Role";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");
    
	@Override
    public QName getEntityQName() {
		return ENTITY_QNAME;
    }
    
    /**
     * Stored as given, with no null check; it is written alongside its role.
     */
    private IBPELPortType portType;
    
    private String name;
	
    public IBPELPortType getPortType() {
        return portType;
    }

    public void setPortType(IBPELPortType portType) {
        this.portType = portType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    
}
