/*
 * Writes the correlationSets element. When the list holds at least one set, it writes a start tag,
 * each set in list order through the XMLSerializerUtil singleton, and then the matching end tag.
 * An empty list writes nothing.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * XML serializer for Correlation Sets
 *
 */
public class BPELCorrelationSetsXMLSerializer extends BPELEntitySerializer {

  @Override
  protected void serializeChildElements( IXMLWriter theWriter,
                                         boolean theWriteEnclosingTags,
                                         IXMLSerializable theSerializable ) throws XMLSerializationException {
    IBPELCorrelationSets sets = (IBPELCorrelationSets)theSerializable;
    List<IBPELCorrelationSet> corrs = sets.getCorrelationSet();
    
    // This is true when at least one correlation set exists; the same flag later decides the end
    // tag, so start and end tags are always written as a pair.
    boolean hasLinks = corrs.iterator().hasNext();
    if ( hasLinks ) {
      theWriter.addStartTag("correlationSets");
    }
    // Sets are written in list order, and the start tag above already encloses them.
    for ( IBPELCorrelationSet corr : corrs ) {
      XMLSerializerUtil.getInstance().writeXML(corr, theWriter);
    }
    if ( hasLinks ) {
      theWriter.addEndTag("correlationSets");
    }
  }
  

}
