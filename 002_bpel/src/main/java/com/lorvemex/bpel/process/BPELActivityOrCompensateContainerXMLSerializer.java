/*
 * Writes the body of an activity-or-compensate container. The activity is written first and the
 * compensate second, each through the XMLSerializerUtil singleton and each only when it is
 * non-null. The catch, catchAll and compensation handler serializers inherit this method.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELCompensate;
import com.lorvemex.core.bpel.process.IBPELActivityOrCompensateContainer;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

/**
 * XML serializer for Activity Or Compensate Container
 *
 */
public class BPELActivityOrCompensateContainerXMLSerializer extends BPELEntitySerializer {

  @Override
  protected void serializeChildElements(IXMLWriter theWriter,
                                        boolean theWriteEnclosingTags,
                                        IXMLSerializable theSerializable ) throws XMLSerializationException {
    IBPELActivityOrCompensateContainer container = (IBPELActivityOrCompensateContainer)theSerializable;
    // The activity is used through the general interface, so no cast to the 1.1 activity type is
    // needed here.
    IBPELActivity activity = container.getActivity();
    if ( activity != null ) {
      XMLSerializerUtil.getInstance().writeXML(activity, theWriter);
    }
    // Written after the activity; if a model has both set, both elements appear, in this order.
    IBPELCompensate compensate = container.getCompensate();
    if ( compensate != null ) {
      XMLSerializerUtil.getInstance().writeXML(compensate, theWriter);
    }
  }
}
