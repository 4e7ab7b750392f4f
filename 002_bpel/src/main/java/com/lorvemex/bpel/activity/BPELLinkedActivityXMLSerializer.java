/*
 * Shared serializer step for activities that address a partner. getAttributes adds partnerLink,
 * portType and operation after the basic-activity attributes. serializeChildElements writes a
 * correlations element for BPELReply and BPELReceive entities, then delegates to the
 * basic-activity serializer. Subclasses such as the invoke serializer call into both methods and
 * add their own output around them.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELLinkedActivity;
import com.lorvemex.core.bpel1_1.activity.IBPELReceive1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELReply1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

public class BPELLinkedActivityXMLSerializer extends BPELBasicActivityXMLSerializer {
    @Override
     protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable entity) throws XMLSerializationException {
         // Stays null for any entity that is not a BPELReply or BPELReceive, or that has no
         // correlations container; in that case only the parent's children are written.
         List<IBPELCorrelation>  correlationList = null;
            if (entity instanceof BPELReply) {
	            IBPELReply1_1 reply=(IBPELReply1_1) entity;
	            if (reply != null && reply.getCorrelations() != null) {
	                correlationList = ((IBPELReply1_1) reply).getCorrelations().getCorrelation();
	            }
            }
            
            if (entity instanceof BPELReceive) {
               IBPELReceive1_1 receicve =(IBPELReceive1_1) entity;
               if (receicve.getCorrelations() != null) {
                    correlationList=  receicve.getCorrelations().getCorrelation();
                 }
            }
            
            if (entity instanceof BPELInvoke) {
            }
            
            if (correlationList != null ) { 
                Iterator<IBPELCorrelation>  correlationsIter = correlationList.iterator();
                // Checked before iterating so the correlations wrapper only ever surrounds at
                // least one correlation; an empty list writes nothing.
                boolean haslinks = correlationsIter.hasNext();
                 if(haslinks){
                    writer.addStartTag("correlations");
                 }
                while( correlationsIter.hasNext()) {
                    IBPELCorrelation correlation  = correlationsIter.next();

                    XMLSerializerUtil.getInstance().writeXML( correlation , writer );
                }
                 if(haslinks){
                    writer.addEndTag("correlations");
                 }
            }

        // Called last, so for reply and receive the correlations element comes before whatever the
        // basic-activity serializer writes.
        super.serializeChildElements(writer, writeEnclosingTags, entity);

    }



    @Override
    protected XMLAttributes getAttributes(IXMLSerializable entity) {

        IBPELLinkedActivity linkedActivity = (IBPELLinkedActivity)entity;
        XMLAttributes attributes = super.getAttributes(linkedActivity);

        if ((linkedActivity.getPartnerLink() != null) &&
            (linkedActivity.getPartnerLink().length() > 0)){
           attributes.add("partnerLink",linkedActivity.getPartnerLink());
        }

        // portType is a QName and has no emptiness check, so any non-null value is written.
        // partnerLink and operation, by contrast, also skip empty strings.
        if (linkedActivity.getPortType() != null){
           attributes.add("portType",linkedActivity.getPortType());
        }


        if ((linkedActivity.getOperation() != null) &&
            (linkedActivity.getOperation().length() > 0)){
            attributes.add("operation",linkedActivity.getOperation());
        }

        return attributes;
    }
}
