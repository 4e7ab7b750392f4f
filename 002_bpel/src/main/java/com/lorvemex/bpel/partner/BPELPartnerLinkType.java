/*
 * Holds an ordered list of roles for a BPEL partner link type in the bpel11 namespace. Roles are
 * appended or inserted by index and read back in list order through an iterator, which
 * BPELPartnerLinkTypeXMLSerializer walks to write each role.
 */
package com.lorvemex.bpel.partner;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.partner.IBPELPartnerLinkType;
import com.lorvemex.core.bpel.partner.IBPELRole;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

public class BPELPartnerLinkType extends BPELExtensibleElements implements IBPELPartnerLinkType{
	
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "partnerLinkType";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");
    
	@Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
	 
	private ArrayList<IBPELRole> roles;
	
	public BPELPartnerLinkType(){
		// Created eagerly, so a fresh instance yields an empty iterator rather than failing.
		roles = new ArrayList<IBPELRole>();
	}
	
	public void addRole(IBPELRole role){
		roles.add(role);
	}
	
	public void addRole(int index, IBPELRole role){
		// Shifts later roles right; an index below 0 or above the size throws
		// IndexOutOfBoundsException.
		roles.add(index, role);
	}
	
	
	/**
     * Method used to return the Iterator to iterate over the <code>Role</code>.
     * 
     * @return Iterator of <code>IBPELRole</code> 
     */
    @Override
    public Iterator<IBPELRole> getRoleIterator(){
    	return roles.iterator();
    }

}
