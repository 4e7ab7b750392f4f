/*
 * Serializes an invoke activity to XML on top of the linked-activity serializer. getAttributes
 * appends inputVariable and outputVariable after the inherited attributes. serializeChildElements
 * lets the parent write first, then writes correlations inside a correlations element, each catch,
 * the catchAll and the compensation handler, in that fixed order. Correlations go through
 * writeXML, which uses a dedicated correlation-with-pattern serializer, while the other children
 * are dispatched through the shared XMLSerializerUtil instance.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELCorrelationWithPatternXMLSerializer;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.process.IBPELActivityOrCompensateContainer;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;
import com.lorvemex.core.bpel1_1.activity.IBPELInvoke1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELInvokeXMLSerializer extends BPELLinkedActivityXMLSerializer {
    @Override
    protected XMLAttributes getAttributes(IXMLSerializable entity) {

       IBPELInvoke invoke = (IBPELInvoke)entity;
       // Starting from the parent's attributes keeps partnerLink, portType and operation ahead of
       // the invoke-specific ones in the output.
       XMLAttributes attributes = super.getAttributes(invoke);

       // Null and empty values are both skipped, so an invoke whose inputVariable is "" gets no
       // attribute at all rather than inputVariable="".
       if ((invoke.getInputVariable() != null) &&
            (invoke.getInputVariable().length() > 0)) {
           attributes.add("inputVariable",invoke.getInputVariable());
        }

        if ((invoke.getOutputVariable() != null) &&
            (invoke.getOutputVariable().length() > 0)) {
           attributes.add("outputVariable",invoke.getOutputVariable());
        }

        return attributes;
    }
  
     /**
     * Writes out the correlations, catches, catchAll and compensation handler for a given invoke element.
     * @param entity the IBPELInvoke
     */
    @Override
    protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable entity) throws XMLSerializationException {
        // An entity that is not an IBPELInvoke1_1 fails this cast with ClassCastException before
        // this method writes anything.
        IBPELInvoke1_1 invoke = (IBPELInvoke1_1)entity;
        super.serializeChildElements(writer, writeEnclosingTags, entity);

        // Write out correlations, this uses the helper method to run each
        // correlation through the BPELCorrelationWithPatternXMLSerializer
         if (invoke.getCorrelations() != null){
            List<IBPELCorrelationWithPattern> correlationsList =invoke.getCorrelations().getCorrelation();
            // The wrapper is opened only when the list holds at least one element, so an empty
            // correlations container produces no output.
            boolean haslinks = correlationsList.iterator().hasNext();
            
            if (haslinks) {
                 writer.addStartTag("correlations");
            }
            for( IBPELCorrelationWithPattern correlation :  correlationsList) {
                
                    writeXML(correlation, writer);
            }
            if (haslinks) {
                writer.addEndTag("correlations");
            }
        }
         if (invoke.getCatch() != null){
            List<IBPELCatch> _catchList =invoke.getCatch();
            boolean haslinks = _catchList.iterator().hasNext();
            
            if (haslinks) {
                // Catches are written one after another with no wrapping element.
                for( IBPELCatch _catch :  _catchList) {

                        XMLSerializerUtil.getInstance().writeXML(_catch, writer);
                }
            }
        }
        if (invoke.getCatchAll() != null) {
            IBPELActivityOrCompensateContainer catchAll = invoke.getCatchAll();
            XMLSerializerUtil.getInstance().writeXML(catchAll, writer);
        }
        if (invoke.getCompensationHandler() != null) {
            IBPELCompensationHandler compensationHandler = invoke.getCompensationHandler();
            XMLSerializerUtil.getInstance().writeXML(compensationHandler, writer);
        }            
    }
            
    /**
     * Serializes one correlation with a fresh BPELCorrelationWithPatternXMLSerializer and
     * enclosing tags on; a null list element raises an XMLSerializationException instead of being
     * skipped.
     */
    protected void writeXML(IXMLSerializable entity, IXMLWriter writer) throws com.lorvemex.core.entities.XMLSerializationException {

        if (entity == null){
            throw new XMLSerializationException(3,"Cannot serialize null entity");
        }

        IXMLSerializer serializer = new BPELCorrelationWithPatternXMLSerializer();
        serializer.serialize(writer, true, entity);//Default is to write enclosing tags

    }
}
