/*
 * Writes a links container as a links element that wraps each link, dispatching every link through
 * the shared XMLSerializerUtil instance; nothing is written when there are no links.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELLink;
import com.lorvemex.core.bpel.activity.IBPELLinks;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

public class BPELLinksXMLSerializer extends BPELEntitySerializer implements IXMLSerializer {

    /**
     * Replaces the base serialize so that only serializeChildElements runs. The links start and
     * end tags come from that method rather than from the base class, and writeEnclosingTags is
     * passed on but never read.
     */
    @Override
    public void serialize(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable entity) throws XMLSerializationException {
            serializeChildElements(writer, writeEnclosingTags, entity);
    }
     @Override
     protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable entity) throws XMLSerializationException {
        IBPELLinks links = (IBPELLinks)entity;
        List<IBPELLink> LinkList = links.getLink();

        if (LinkList != null) {
            List<IBPELLink> linksList =links.getLink();
            boolean haslinks = linksList.iterator().hasNext();
           
            if (haslinks) {
                    writer.addStartTag("links");
            }
            for( IBPELLink link :  linksList) {

                    XMLSerializerUtil.getInstance().writeXML(link, writer);
            }
            if (haslinks) {
                    writer.addEndTag("links");
            }
        }
    }
}
