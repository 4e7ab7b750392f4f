/*
 * Holds the partner links of a descriptor, read from repeated partnerLink elements into a list
 * that starts empty, and finds one by name.
 */
package com.lorvemex.core.bpel.packaging;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>&lt;core:partnerLinks&gt;</code> holding <code>&lt;core:partnerLink&gt;</code> elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartnerLinks")
public class PartnerLinks implements IPartnerLinks {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "partnerLink", type = PartnerLink.class)
    private List<IPartnerLink> partnerLinks = new ArrayList<IPartnerLink>();

    /**
     * Scans in document order and returns the first link whose name equals the argument, skipping
     * links without a name. With duplicate names the later links are never returned, and a null or
     * unmatched name gives null.
     */
    public IPartnerLink getPartnerLink(String name) {
        for (IPartnerLink partnerLink : partnerLinks) {
            if (partnerLink.getName() != null && partnerLink.getName().equals(name)) {
                return partnerLink;
            }
        }
        return null;
    }
}
