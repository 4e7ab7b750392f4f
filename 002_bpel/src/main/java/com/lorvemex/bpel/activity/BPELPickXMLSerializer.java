package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel1_1.activity.IBPELPick1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * The Class BPELPickXMLSerializer.
 */
public class BPELPickXMLSerializer extends BPELActivityXMLSerializer {
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.activity.BPELActivityXMLSerializer#serializeChildElements
     * (com.lorvemex.core.xml.IXMLWriter, boolean,
     * com.lorvemex.core.entities.IXMLSerializable)
     */
    @Override
    protected void serializeChildElements( IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable object ) throws XMLSerializationException
    {
        // Throws ClassCastException for anything other than an IBPELPick1_1. All onMessage
        // children are written before any onAlarm child, as the schema orders them.
        IBPELPick1_1 pick = ( IBPELPick1_1 )object;
        // The pick's own targets and sources come first, as for any activity.
        super.serializeChildElements( writer, writeEnclosingTags, object );
        
        List<IBPELOnMessage> messageEvents = pick.getOnMessage();
        for ( IBPELOnMessage messageEvent : messageEvents )
        {
            XMLSerializerUtil.getInstance().writeXML( messageEvent, writer );
        }
        
        List<IBPELOnAlarm> alarmEvents = pick.getOnAlarm();
        // for each alarm event, write XML serialization recursively
        for ( IBPELOnAlarm alarmEvent : alarmEvents )
        {
            XMLSerializerUtil.getInstance().writeXML( alarmEvent, writer );
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.activity.BPELActivityXMLSerializer#getAttributes(com
     * .lorvemex.core.entities.IXMLSerializable)
     */
    @Override
    protected XMLAttributes getAttributes( IXMLSerializable object )
    {
        final IBPELPick1_1 pick = ( IBPELPick1_1 )object;
        final XMLAttributes attributes = super.getAttributes( pick );
        
        if ( pick != null )
        {
            // createInstance is written whenever the pick is present, even when false. The receive
            // serializer writes it only when true.
            attributes.add( "createInstance", format( pick.isCreateInstance() ) );
        }
        
        return attributes;
    }
}
