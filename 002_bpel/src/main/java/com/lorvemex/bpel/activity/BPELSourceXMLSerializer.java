/*
 * Builds the attribute list for a source element from its link name and transition condition.
 * Children are left to the base serializer.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELSource1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.xml.XMLAttributes;

/**
 * The Class BPELSourceXMLSerializer.
 */
public class BPELSourceXMLSerializer extends BPELEntitySerializer implements IXMLSerializer
{
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.activity.BPELEntitySerializer#getAttributes(com.lorvemex
     * .core.entities.IXMLSerializable)
     */
    @Override
    protected XMLAttributes getAttributes( IXMLSerializable object )
    {
        final IBPELSource1_1 source = ( IBPELSource1_1 )object;
        // Starts from an empty list instead of a superclass result, so only the two attributes
        // below can appear.
        final XMLAttributes attributes = new XMLAttributes();
        
        // A null or empty link name yields no linkName attribute, even though the schema declares
        // it required.
        if ( source.getLinkName() != null && source.getLinkName().length() > 0 )
        {
            attributes.add( "linkName", source.getLinkName() );
        }
        
        // The condition is skipped when null or zero-length.
        if ( source.getTransitionCondition() != null && source.getTransitionCondition().length() > 0 )
        {
            attributes.add( "transitionCondition", source.getTransitionCondition() );
        }
        
        return attributes;
    }
}
