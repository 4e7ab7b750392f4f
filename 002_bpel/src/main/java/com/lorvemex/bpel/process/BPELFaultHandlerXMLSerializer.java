/*
 * Writes the body of a faultHandlers element: every catch in list order, then the catchAll if one
 * is set, each through the shared XMLSerializerUtil instance. serialize skips straight to
 * serializeChildElements and passes its flag as the unused fragment argument, so this class writes
 * only the children.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCatchAll;
import com.lorvemex.core.bpel1_1.process.IBPELFaultHandlers1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

public class BPELFaultHandlerXMLSerializer extends BPELEntitySerializer {
  
  /**
   * Serializes the BPEL Fault definition.
   */
  public void serialize(IXMLWriter xmlStreamWriter, boolean writeEnclosingTags,
      IXMLSerializable entity) throws XMLSerializationException  {
    serializeChildElements(xmlStreamWriter,
        writeEnclosingTags, entity);
  }
  
  protected void serializeChildElements(IXMLWriter xmlStreamWriter,
      boolean fragment, final IXMLSerializable entity)
      throws XMLSerializationException {
    
    final IBPELFaultHandlers1_1 h = (IBPELFaultHandlers1_1) entity;
    
    List<IBPELCatch> catchList = h.getCatch();
    Iterator<IBPELCatch> i = catchList.iterator();
    while (i.hasNext()) {
      IBPELCatch catch_ = (IBPELCatch)i.next();
      XMLSerializerUtil.getInstance().writeXML(catch_, xmlStreamWriter);
    }
    
    // catchAll is optional, so null writes nothing, and it always follows the catches to match the
    // bound catchList, catchAll order. For example, two catches and a catchAll give catch, catch,
    // catchAll.
    IBPELCatchAll catchAll = h.getCatchAll();
    if (catchAll != null) {
    	XMLSerializerUtil.getInstance().writeXML(catchAll, xmlStreamWriter);
    }
  }
}
