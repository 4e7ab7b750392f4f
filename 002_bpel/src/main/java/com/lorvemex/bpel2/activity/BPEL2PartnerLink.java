/*
 * Binds one partner link declaration: a required name, an optional partnerLinkType QName, the two
 * role names and an initializePartnerRole flag. Each value is an attribute read straight into its
 * field, with no element children. It has no root element, so it is read as an entry of
 * BPEL2PartnerLinks.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel2_0.process.IBPELPartnerLink2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 partner link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPartnerLink")
public class BPEL2PartnerLink extends BPELExtensibleElements implements IBPELPartnerLink2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "partnerLink";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute(required = true)
    private String name;
    @XmlAttribute
    private QName partnerLinkType;
    @XmlAttribute
    private String myRole;
    @XmlAttribute
    private String partnerRole;
    /**
     * A boxed Boolean converted by BPELAdapterBoolean. The getter returns it unchanged, so it is
     * null when the attribute is absent, unlike BPEL2Pick, which turns null into false.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean initializePartnerRole;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public QName getPartnerLinkType() {
        return partnerLinkType;
    }

    @Override
    public String getMyRole() {
        return myRole;
    }

    @Override
    public String getPartnerRole() {
        return partnerRole;
    }

    @Override
    public Boolean isInitializePartnerRole() {
        return initializePartnerRole;
    }
}
