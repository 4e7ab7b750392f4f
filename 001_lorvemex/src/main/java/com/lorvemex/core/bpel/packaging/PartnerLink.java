/*
 * A partner link read from the process descriptor. JAXB binds the required name attribute and the
 * optional myRole and partnerRole child elements straight to fields, and the getters return them
 * unchanged.
 */
package com.lorvemex.core.bpel.packaging;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>&lt;core:partnerLink name="..."&gt;</code> with optional <code>myRole</code> and
 * <code>partnerRole</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerLink")
public class PartnerLink implements IPartnerLink {

    private static final long serialVersionUID = 1L;

    /**
     * The two roles of a partner link.
     */
    public enum PartnerLinkRoleType {
        /**
         * The constant names match the two role element names held by this class.
         */
        partnerRole, myRole
    }

    @XmlAttribute(required = true)
    private String name;

    /**
     * Declared as the interface but bound to PartnerLinkRole through the element type. It stays
     * null when the element is absent, and so does partnerRole.
     */
    @XmlElement(type = PartnerLinkRole.class)
    private IPartnerLinkRole myRole;

    @XmlElement(type = PartnerLinkRole.class)
    private IPartnerLinkRole partnerRole;

    public String getName() {
        return name;
    }

    public IPartnerLinkRole getPartnerRole() {
        return partnerRole;
    }

    public IPartnerLinkRole getMyRole() {
        return myRole;
    }
}
