/*
 * Builds the attribute list for a partnerLink: the inherited attributes, then name, myRole,
 * partnerRole and partnerLinkType, in that order.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * Responsible for writing XML for bpel activity 'partnerLink'
 * 
 */
public class BPELPartnerLinkXMLSerializer extends BPELEntitySerializer {

  protected XMLAttributes getAttributes(IXMLSerializable activity) {
	  IBPELPartnerLink partnerLink = (IBPELPartnerLink)activity;
	  
	  XMLAttributes xmlAtts = super.getAttributes(activity);
	    
	  // Only name treats "" as absent. The other three are added whenever they are non-null, so a
	  // myRole set to "" is still added with an empty value.
	  if (partnerLink.getName() != null && partnerLink.getName().length() > 0) {
	    xmlAtts.add("name", partnerLink.getName());
	  }
	  if (partnerLink.getMyRole() != null) {
	    xmlAtts.add("myRole", partnerLink.getMyRole());
	  }
	  if (partnerLink.getPartnerRole() != null) {
	    xmlAtts.add("partnerRole", partnerLink.getPartnerRole());
	  }
	  if (partnerLink.getPartnerLinkType() != null) {
	    // The QName itself is handed to add rather than a string built from it.
	    xmlAtts.add("partnerLinkType", partnerLink.getPartnerLinkType());
	  }
  	  
	  return xmlAtts;
  }
}
