/*
 * JAXB-bound container for the link children of a BPEL 1.1 links element, exposing its live child
 * list for reading and editing.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELLink;
import com.lorvemex.core.bpel.activity.IBPELLinks;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLinks", propOrder = { "link" })
@XmlRootElement(name="links")
public class BPELLinks extends BPELExtensibleElements implements IBPELLinks {

    private static final long serialVersionUID = 1L;

    /**
     * The name of the entity.
     */
    public static final String ENTITY_NAME = "links";

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

    // Each link child unmarshals into a BPELLink. The list is created with this container as
    // owner, and getLink returns it directly, so callers add or remove links on this same list.
    @XmlElement(required=true, type=BPELLink.class)
    protected List<IBPELLink> link = new ChildEntityList<IBPELLink>(this);


    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }


    @Override
    public List<IBPELLink> getLink() {
        return link;
    }


}
