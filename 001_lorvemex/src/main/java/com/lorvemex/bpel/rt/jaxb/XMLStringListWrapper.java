/*
 * JAXB wrapper that serializes a list of strings as repeated stringValue elements and reports its
 * root element QName.
 */
package com.lorvemex.bpel.rt.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlStringList", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "xmlStringList", namespace = "http://www.lorvemex.com/core")
public class XMLStringListWrapper {

    public static final String ENTITY_NAME = "xmlStringList";
    public static final QName ENTITY_QNAME = new QName(
            "http://www.lorvemex.com/core", ENTITY_NAME, "core");
    @XmlElement(name = "stringValue", type = String.class)
    private List<String> strings;

    public List<String> getStringList() {
        // Created on first access so callers can add to the returned list directly; the result is
        // the live field, not a copy.
        if (strings == null) {
            strings = new ArrayList<>();
        }
        return strings;
    }

    /**
     * Always the fixed QName in the core namespace with prefix core, matching the root element
     * name.
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
