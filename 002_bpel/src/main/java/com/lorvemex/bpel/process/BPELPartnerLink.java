/*
 * Data bean for one partnerLink: a required name and partnerLinkType plus optional myRole and
 * partnerRole, all bound by JAXB as attributes from the fields. It holds no children.
 * BPELPartnerLinkXMLSerializer reads the four getters to build the attribute list, and
 * BPELPartnerLinks and BPELPartner both keep lists of this type.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Represents the structure and content of the BPEL partnerLink construct.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartnerLink")
@SuppressWarnings("serial")
public class BPELPartnerLink extends BPELExtensibleElements implements
        IBPELPartnerLink
{
	
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "partnerLink";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

    /**
     * The NCName strings pass through CollapsedStringAdapter on read, so surrounding whitespace is
     * dropped and inner runs of whitespace become one space.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String name;
    /**
     * Optional; the serializer writes it whenever it is non-null, even when empty.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String myRole;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String partnerRole;
    /**
     * Held as a QName, so both its namespace and its local part are kept. required only marks the
     * schema element, and the field stays null until it is set.
     */
    @XmlAttribute(required = true)
    private QName partnerLinkType;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public String getPartnerRole() {
        return partnerRole;
    }

    public void setPartnerRole(String partnerRole) {
        this.partnerRole = partnerRole;
    }

    public QName getPartnerLinkType() {
        return partnerLinkType;
    }

    public void setPartnerLinkType(QName partnerLinkType) {
        this.partnerLinkType = partnerLinkType;
    }
}
