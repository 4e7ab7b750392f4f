/*
 * Serializes a sequence by writing the base activity content first and then each child activity in
 * list order through the shared serializer utility. Attributes are exactly those of the base
 * activity.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSequence;
import com.lorvemex.core.bpel1_1.activity.IBPELSequence1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * The Class BPELSequenceXMLSerializer.
 */
public class BPELSequenceXMLSerializer extends BPELActivityXMLSerializer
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
        // The cast throws ClassCastException for any object that is not a 1.1 sequence, and it
        // happens before anything is written.
        IBPELSequence1_1 sequence = ( IBPELSequence1_1 )object;
        // The sequence's own targets and sources come first, as for any activity.
        super.serializeChildElements( writer, writeEnclosingTags, object );
        
        // List order is document order: each child is written in the order it appears here, and an
        // empty list writes no activity children.
        List<IBPELActivity> activities = sequence.getActivity();
        // for each activity, write XML serialization recursively
        for ( IBPELActivity activity : activities )
        {
            // The utility picks the serializer for each child's own type, so nested sequences,
            // switches and the like recurse through their own serializers.
            XMLSerializerUtil.getInstance().writeXML( activity, writer );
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
        // Only the general sequence interface is needed here, since no sequence-specific attribute
        // is added.
        final IBPELSequence sequence = ( IBPELSequence )object;
        final XMLAttributes attributes = super.getAttributes( sequence );
        // Returned unchanged: a sequence contributes no attributes beyond those of an activity.
        return attributes;
    }
}
