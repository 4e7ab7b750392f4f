/*
 * Writes a partner element. getAttributes adds the name attribute to the inherited ones, and
 * serializeChildElements writes each partnerLink in list order through the shared
 * XMLSerializerUtil instance.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.bpel.process.IBPELPartner;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLAttributes;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.Iterator;
import java.util.List;

public class BPELPartnerXMLSerializer extends BPELEntitySerializer
{

  protected void serializeChildElements(IXMLWriter xmlStreamWriter,
                                        boolean fragment, final IXMLSerializable entity)
      throws XMLSerializationException
  {

    final IBPELPartner partner = (IBPELPartner) entity;
    List < IBPELPartnerLink > partnerLinks = partner.getPartnerLink();

    // Links are written in list order, and an empty list produces no child elements. fragment is
    // not read.
    for (Iterator < IBPELPartnerLink > i = partnerLinks.iterator(); i.hasNext(); )
    {
      IBPELPartnerLink partnerLink = (IBPELPartnerLink) i.next();
      XMLSerializerUtil.getInstance().writeXML(partnerLink, xmlStreamWriter);
    }
  }

  protected XMLAttributes getAttributes(IXMLSerializable activity)
  {
    IBPELPartner partner = (IBPELPartner) activity;

    XMLAttributes xmlAtts = super.getAttributes(partner);

    // A null or "" name adds no attribute, while " x " is written exactly as held, since nothing
    // is trimmed here.
    if (partner.getName() != null && partner.getName().length() > 0)
    {
      xmlAtts.add("name", partner.getName());
    }
    return xmlAtts;
  }
}
