/*
 * Serializes a catch handler. Its child elements are written the same way as for any
 * activity-or-compensate container. Its attributes are the base entity attributes plus faultName
 * and faultVariable, and each of these is added only when it has a value.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * XML serializer for Catch
 *
 */
public class BPELCatchXMLSerializer extends BPELActivityOrCompensateContainerXMLSerializer {

  @Override
  protected void serializeChildElements(IXMLWriter theWriter,
                                        boolean theWriteEnclosingTags,
                                        IXMLSerializable theSerializable) throws XMLSerializationException {
    super.serializeChildElements(theWriter, theWriteEnclosingTags, theSerializable);
  }

  @Override
  protected XMLAttributes getAttributes(IXMLSerializable theSerializable) {
    // serialize the attributes
    IBPELCatch theCatch = (IBPELCatch)theSerializable;
    // The cast is to IBPELCatch; any other input fails here with a ClassCastException before any
    // attribute is read.
    XMLAttributes atts = super.getAttributes(theCatch);

    // A null faultName is omitted; when present, the QName itself is passed to the attribute list
    // rather than a string.
    if ( theCatch.getFaultName() != null ) {
      atts.add("faultName",theCatch.getFaultName());
    }
    // An empty faultVariable is treated like null, so faultVariable="" is never written.
    if ( theCatch.getFaultVariable() != null && theCatch.getFaultVariable().length() > 0 ) {
      atts.add("faultVariable",theCatch.getFaultVariable());
    }
    return atts;
  }
}
