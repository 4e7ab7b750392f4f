/*
 * Writes the contents of an eventHandlers element by passing its onMessage children and then its
 * onAlarm children to the shared XMLSerializerUtil instance. serialize is overridden to go
 * straight to serializeChildElements, so this class itself writes no enclosing element or
 * attributes for the event handlers entity.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

public class BPELEventHandlersXMLSerializer extends BPELEntitySerializer {
  
  /**
   * Serializes the BPEL event handlers definition without enclosing tags.
   */
  public void serialize(IXMLWriter xmlStreamWriter, boolean writeEnclosingTags,
      IXMLSerializable entity) throws XMLSerializationException  {
    // writeEnclosingTags is passed on as the fragment argument, which serializeChildElements never
    // reads, so true and false produce the same output.
    serializeChildElements(xmlStreamWriter,
        writeEnclosingTags, entity);
  }
  
  protected void serializeChildElements(IXMLWriter xmlStreamWriter,
      boolean fragment, final IXMLSerializable entity)
      throws XMLSerializationException {
    
    // The entity must implement IBPELEventHandlers; any other type makes this cast throw
    // ClassCastException before anything is written.
    final IBPELEventHandlers p = (IBPELEventHandlers) entity;
    
    // Every onMessage child is written before any onAlarm child, as the schema orders them, each
    // group in list order. Empty lists write nothing.
    List<IBPELOnMessage> onMessages = p.getOnMessage();
    Iterator<IBPELOnMessage> i_ = onMessages.iterator();
    while (i_.hasNext()) {
      IBPELOnMessage onMessage = (IBPELOnMessage)i_.next();
      XMLSerializerUtil.getInstance().writeXML(onMessage, xmlStreamWriter);
    }
    
    List<IBPELOnAlarm> onAlarmList = p.getOnAlarm();
    Iterator<IBPELOnAlarm> i = onAlarmList.iterator();
    while (i.hasNext()) {
      IBPELOnAlarm onAlarm = (IBPELOnAlarm)i.next();
      XMLSerializerUtil.getInstance().writeXML(onAlarm, xmlStreamWriter);
    }
  }

}
