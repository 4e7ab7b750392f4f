/*
 * Holds the partner entries of a partners element, which JAXB binds under the root element
 * partners. The list is created per instance with this object as owner and returned directly by
 * getPartner, so callers add or remove partners in place.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELPartner;
import com.lorvemex.core.bpel.process.IBPELPartners;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Represents the structure and content of the BPEL 'partners' construct.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartners", propOrder = {
    "partner"
})
@XmlRootElement(name = "partners", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
@SuppressWarnings("serial")
public class BPELPartners extends BPELExtensibleElements
        implements IBPELPartners
{
    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "partners";
    public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
            ENTITY_NAME, "bpel11");

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    // type tells JAXB to build BPELPartner objects for the interface-typed list. required marks
    // the schema element as mandatory, though a new instance starts with an empty list.
    @XmlElement(required = true, type = BPELPartner.class)
    protected List<IBPELPartner> partner = new ChildEntityList<IBPELPartner>(this);

    /**
     * Represents the partner activities 
     */
    public List<IBPELPartner> getPartner()
    {
        return partner;
    }
}
