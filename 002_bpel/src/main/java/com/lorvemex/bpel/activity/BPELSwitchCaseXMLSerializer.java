/*
 * Serializes a switch case as its condition attribute plus, when present, its one activity written
 * recursively through the shared serializer utility. Unlike the activity serializers it builds
 * attributes from scratch and does not call the superclass for child elements.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSwitchCase;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

/**
 * The Class BPELSwitchCaseXMLSerializer.
 */
public class BPELSwitchCaseXMLSerializer extends BPELEntitySerializer implements IXMLSerializer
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
        final IBPELSwitchCase switchCase = ( IBPELSwitchCase )object;
        // A fresh list, so condition is the only attribute a case can get.
        final XMLAttributes attributes = new XMLAttributes();
        
        // Null and zero-length conditions both produce no attribute.
        if ( switchCase.getCondition() != null && switchCase.getCondition().length() > 0 )
        {
            attributes.add( "condition", switchCase.getCondition() );
        }
        return attributes;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.activity.BPELEntitySerializer#serializeChildElements(
     * com.lorvemex.core.xml.IXMLWriter, boolean,
     * com.lorvemex.core.entities.IXMLSerializable)
     */
    @Override
    protected void serializeChildElements( IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable object ) throws XMLSerializationException
    {
        // The cast throws ClassCastException for anything that is not a switch case.
        final IBPELSwitchCase switchCase = ( IBPELSwitchCase )object;
        final IBPELActivity activity = switchCase.getActivity();
        
        // A case with no activity ends up with no child elements written by this method.
        if ( activity != null )
        {
            // write the serialization of the activity, recursively
            XMLSerializerUtil.getInstance().writeXML( activity, writer );
        }
        
        
    }
}
