/*
 * Adds the reply's variable and faultName attributes to those of a linked activity. Each is
 * written only when present.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELReply1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * The Class BPELReplyXMLSerializer.
 */
public class BPELReplyXMLSerializer extends BPELLinkedActivityXMLSerializer
{
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.activity.BPELLinkedActivityXMLSerializer#getAttributes
     * (com.lorvemex.core.entities.IXMLSerializable)
     */
    @Override
    protected XMLAttributes getAttributes( IXMLSerializable object )
    {
        final IBPELReply1_1 reply = ( IBPELReply1_1 )object;
        final XMLAttributes attributes = super.getAttributes( reply );
        
        // Null and zero-length variable names are both skipped.
        if ( reply.getVariable() != null && reply.getVariable().length() > 0 )
        {
            attributes.add( "variable", reply.getVariable() );
        }
        
        // The QName is handed to the attribute list as is; it is skipped only when null.
        if ( reply.getFaultName() != null )
        {
            attributes.add( "faultName", reply.getFaultName() );
        }
        
        return attributes;
    }
}
