/*
 * Holds the partnerLink entries defined in a scope, which JAXB binds under the root element
 * partnerLinks. The list is created once per instance with this object as owner and returned
 * directly by getPartnerLink, so callers edit it in place. BPELPartnerLinksXMLSerializer writes
 * the entries in list order.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Bean used to hold PartnerLink defined in an scope
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartnerLinks", propOrder = {
    "partnerLink"
})
@XmlRootElement(name="partnerLinks", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
@SuppressWarnings("serial")
public class BPELPartnerLinks extends BPELExtensibleElements
	implements IBPELPartnerLinks
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "partnerLinks";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// type makes JAXB create a BPELPartnerLink for each partnerLink element, because the list is
	// typed to the interface. A new instance starts with an empty list, never null.
	@XmlElement(required = true, type = BPELPartnerLink.class)
    protected List<IBPELPartnerLink> partnerLink = new ChildEntityList<IBPELPartnerLink>(this);
    
	/**
	 * Returns the list of partnerLinks associated with this partnerLinks
	 * @return List of partnerLink
	 */
    public List<IBPELPartnerLink> getPartnerLink() {
        return this.partnerLink;
    }

}
