/*
 * Wraps the partnerLink entries of a process or scope in one list. JAXB reads each partnerLink
 * element as BPEL2PartnerLink and appends it in document order.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELPartnerLinks;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The partner links of a BPEL 2.0 process or scope.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartnerLinks")
public class BPEL2PartnerLinks extends BPELExtensibleElements implements IBPELPartnerLinks {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "partnerLinks";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * The list is constructed with this as the ChildEntityList owner. The class has no setter for
     * it, and the getter returns the field itself.
     */
    @XmlElement(name = "partnerLink", type = BPEL2PartnerLink.class)
    private List<IBPELPartnerLink> partnerLink = new ChildEntityList<IBPELPartnerLink>(this);

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Callers add or remove partner links through the returned list.
     */
    @Override
    public List<IBPELPartnerLink> getPartnerLink() {
        return partnerLink;
    }
}
