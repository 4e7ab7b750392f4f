/*
 * JAXB-bound model of a single BPEL 1.1 link, carrying only its required name attribute and
 * reporting the bpel11-prefixed qualified name of the link element.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELLink;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="tLink")
public class BPELLink extends BPELExtensibleElements implements IBPELLink {

    private static final long serialVersionUID = 1L;

    /**
     * The name of the entity.
     */
    public static final String ENTITY_NAME = "link";

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

    /**
     * JAXB's CollapsedStringAdapter trims and collapses whitespace on the incoming value, so "  a
     * b " arrives as "a b". setName stores whatever it is given, without any NCName check.
     */
    @XmlAttribute(required=true)
    @XmlJavaTypeAdapter(value=CollapsedStringAdapter.class)
    @XmlSchemaType(name="NCName")
    private String name;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

}
