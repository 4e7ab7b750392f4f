/*
 * One role of a partner link. JAXB fills its single serviceRef child into a ServiceReference
 * through field access, and getServiceRef returns it as the interface.
 */
package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.bpel.serviceRef.ServiceReference;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>&lt;core:myRole&gt;</code> or <code>&lt;core:partnerRole&gt;</code> holding a
 * <code>&lt;core:serviceRef&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerLinkRole")
public class PartnerLinkRole implements IPartnerLinkRole {

    private static final long serialVersionUID = 1L;

    @XmlElement(type = ServiceReference.class)
    private IServiceReference serviceRef;

    /**
     * Returns null when the role element holds no serviceRef child.
     */
    public IServiceReference getServiceRef() {
        return serviceRef;
    }
}
