/*
 * Writes the child correlations of a correlationsWithPattern element by handing each entry, in
 * list order, to the shared XMLSerializerUtil instance. Attribute handling comes from
 * BPELEntitySerializer.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;
import com.lorvemex.core.bpel.process.IBPELCorrelationsWithPattern;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELCorrelationsWithPatternXMLSerializer extends
        BPELEntitySerializer {
    /**
     * Serializes the BPEL Correlations definition.
     */
    protected void serializeChildElements(IXMLWriter xmlStreamWriter,
                                          boolean fragment, final IXMLSerializable entity)
            throws XMLSerializationException {

        final IBPELCorrelationsWithPattern correlations = (IBPELCorrelationsWithPattern) entity;

        List<IBPELCorrelationWithPattern> correlationList = correlations.getCorrelation();

        // An empty list writes no children. The fragment flag is not read here, so each child is
        // written the same way whether or not the parent is a fragment.
        for (IBPELCorrelationWithPattern correlation : correlationList) {
            XMLSerializerUtil.getInstance().writeXML(correlation, xmlStreamWriter);
        }
    }

}
