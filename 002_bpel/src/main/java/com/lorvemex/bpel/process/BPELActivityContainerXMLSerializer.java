/*
 * Writes the body of an activity container. The single contained activity, if there is one, goes
 * to the XMLSerializerUtil singleton and is written inside the container's element; an empty
 * container produces no child elements.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

/**
 * XML serializer for Activity Container
 *
 */
public class BPELActivityContainerXMLSerializer extends BPELEntitySerializer {

  @Override
  protected void serializeChildElements(IXMLWriter theWriter,
                                        boolean theWriteEnclosingTags,
                                        IXMLSerializable theSerializable ) throws XMLSerializationException {
    IBPELActivityContainer container = (IBPELActivityContainer)theSerializable;
    // The cast requires the stored activity to implement the 1.1 activity interface; any other
    // IBPELActivity fails here with a ClassCastException.
    IBPELActivity1_1 activity = (IBPELActivity1_1)container.getActivity();
    // A null activity is allowed by the schema, so nothing is written for it.
    if ( activity != null ) {
      XMLSerializerUtil.getInstance().writeXML(activity, theWriter);
    }
  }
}
