/*
 * Writes the attributes of a receive activity on top of the linked-activity attributes from the
 * superclass. Only the variable attribute and a true createInstance flag are added, and children
 * are left entirely to the superclass.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELReceive1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * The Class BPELReceiveXMLSerializer.
 */
public class BPELReceiveXMLSerializer extends BPELLinkedActivityXMLSerializer
{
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
        // Adds nothing; the receive writes exactly the child elements its superclass writes.
        super.serializeChildElements( writer, writeEnclosingTags, object );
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
        final IBPELReceive1_1 receive = ( IBPELReceive1_1 )object;
        final XMLAttributes attributes = super.getAttributes( receive );
        
        // A null or zero-length variable name produces no attribute at all rather than an empty
        // one.
        if ( receive.getVariable() != null && receive.getVariable().length() > 0 )
        {
            attributes.add( "variable", receive.getVariable() );
        }
        
        // Written only when true, so a false flag and an unset flag both yield no createInstance
        // attribute in the output.
        if ( receive.isCreateInstance() )
        {
            attributes.add( "createInstance", format( receive.isCreateInstance() ) );
        }
        
        return attributes;
    }
}
