/*
 * Serializes a compensate activity: it takes the base entity attributes and adds scope when it is
 * set. No child elements are written here.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel1_1.activity.IBPELCompensate1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * XML serializer for Compensate
 *
 */
public class BPELCompensateXMLSerializer extends BPELEntitySerializer {

  @Override
  protected XMLAttributes getAttributes( IXMLSerializable theSerializable ) {
    // serialize the attributes
    IBPELCompensate1_1 theCompensate = (IBPELCompensate1_1)theSerializable;
    XMLAttributes atts = super.getAttributes(theCompensate);
    
    // Null and empty scope are treated alike, so scope="" is never written.
    if ( theCompensate.getScope() != null && theCompensate.getScope().length() > 0 ) {
      atts.add("scope",theCompensate.getScope());
    }
    
    
    return atts;
  }
}
