/*
 * Models a named partner together with the partnerLink entries it groups, with JAXB binding the
 * fields. The link list is created per instance with this object as owner, and getPartnerLink
 * hands it out directly, so changes made through that list change this partner.
 * BPELPartnerXMLSerializer writes the name attribute and then each link.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELPartner;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Represents the structure and content of the BPEL partner construct.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartner", propOrder = { "partnerLinks" })
@SuppressWarnings("serial")
public class BPELPartner extends BPELExtensibleElements implements
        IBPELPartner
{
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "partner";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

    // The field is declared as ArrayList but filled with a ChildEntityList, so ChildEntityList
    // must extend ArrayList. type makes JAXB create BPELPartnerLink objects for the
    // interface-typed entries.
    @XmlElement(name = "partnerLink", required = true, type = BPELPartnerLink.class)
    private ArrayList<IBPELPartnerLink> partnerLinks = new ChildEntityList<IBPELPartnerLink>(this);
    // Whitespace is collapsed on read, so "  a  b " becomes "a b". The value stays null until set,
    // and the serializer leaves it out when it is null or empty.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String name;
    
    public List<IBPELPartnerLink> getPartnerLink() {
        return this.partnerLinks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
