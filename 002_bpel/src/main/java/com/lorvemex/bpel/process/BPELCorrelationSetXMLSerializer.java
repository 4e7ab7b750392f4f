package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.xml.XMLAttributes;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * XML serializer for Correlation Set
 *
 */
public class BPELCorrelationSetXMLSerializer extends BPELEntitySerializer {

  @Override
  protected XMLAttributes getAttributes(IXMLSerializable theSerializable ) {
    // serialize the attributes
    IBPELCorrelationSet corr = (IBPELCorrelationSet)theSerializable;
    XMLAttributes atts = super.getAttributes(corr);
    // A null or empty name omits the attribute.
    if ( corr.getName()!=null && corr.getName().length()>0 ) {
      atts.add("name",corr.getName());
    }
    List<QName> props = corr.getProperties();
    Iterator<QName> iProp = props.iterator();
    // Each QName is written as prefix:localPart (or localPart alone when it has no prefix)
    // followed by a space; for example, tns:orderId and
    // tns:custId give "tns:orderId tns:custId ". The namespace URI is not written, so each prefix
    // must be declared in the output. An empty list writes no attribute.
    String propnames = "";
    while ( iProp!=null && iProp.hasNext() ) {
      QName qName = iProp.next();
      String prefix = qName.getPrefix();
      if ( prefix!=null && prefix.length()>0 ) {
        propnames+=prefix+":";
      }
      propnames+=qName.getLocalPart()+" ";
    }
    if ( propnames.length() > 0 ) {
      atts.add("properties",propnames);
    }
    return atts;
  }
}
