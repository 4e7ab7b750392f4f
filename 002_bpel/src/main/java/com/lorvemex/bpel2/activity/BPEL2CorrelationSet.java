/*
 * Describes a correlation set by its name and an ordered list of property names. Both come from
 * required attributes, which JAXB writes straight into the fields. No setters exist, though the
 * property list the getter returns is the live field.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 correlation set: a name and the properties that make it up.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationSet")
public class BPEL2CorrelationSet extends BPELExtensibleElements implements IBPELCorrelationSet {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "correlationSet";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute(required = true)
    private String name;
    /**
     * XmlList lets one space-separated attribute hold every entry. For example,
     * properties="tns:orderId tns:customerId" reads as two QNames, each with its prefix resolved
     * in scope.
     */
    @XmlAttribute(required = true)
    @XmlList
    private List<QName> properties = new ArrayList<QName>();

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<QName> getProperties() {
        return properties;
    }
}
