/*
 * Serializes a catch-all handler. Both overrides only delegate: the child elements come from the
 * activity-or-compensate serializer, and the attributes come from the base entity serializer,
 * because catchAll defines none of its own.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel.process.IBPELCatchAll;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * XML serializer for Catch All
 *
 */
public class BPELCatchAllXMLSerializer extends BPELActivityOrCompensateContainerXMLSerializer {

  @Override
  protected void serializeChildElements(IXMLWriter theWriter,
                                        boolean theWriteEnclosingTags,
                                        IXMLSerializable theSerializable) throws XMLSerializationException {
    // The inherited method writes the activity and then the compensate, skipping each one that is
    // null.
    super.serializeChildElements(theWriter, theWriteEnclosingTags, theSerializable);
  }

  @Override
  protected XMLAttributes getAttributes(IXMLSerializable theSerializable) {
    // serialize the attributes
    IBPELCatchAll catchAll = (IBPELCatchAll)theSerializable;
    // The cast only requires the input to be an IBPELCatchAll; the attributes returned are exactly
    // the base serializer's, with nothing added.
    XMLAttributes atts = super.getAttributes(catchAll);

    return atts;
  }
}
