/*
 * JAXB wrapper that serializes a list of QNames as repeated qName elements.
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
@XmlType(name = "xmlQNamesList", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "xmlQNamesList", namespace = "http://www.lorvemex.com/core")
public class XMLQNamesList {

    public static final String ENTITY_NAME = "xmlQNamesList";
    @XmlElement(name = "qName", type = QName.class)
    List<QName> qNames;

    public List<QName> getQNamesList() {
        // Created on first access so callers can add to the returned list directly; the result is
        // the live field, not a copy.
        if (qNames == null) {
            qNames = new ArrayList<>();
        }
        return qNames;
    }
}
