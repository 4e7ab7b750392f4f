/*
 * Holds one correlation entry that also carries a pattern attribute, and inherits everything else
 * from BPELCorrelation. JAXB binds its fields directly. BPELCorrelationWithPatternXMLSerializer
 * reads getPattern when writing, and BPELCorrelationsWithPattern keeps a list of instances of this
 * class.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELCorrelation;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tCorrelationWithPattern complex type.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationWithPattern")
@SuppressWarnings("serial")
public class BPELCorrelationWithPattern extends BPELCorrelation implements
		IBPELCorrelationWithPattern {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "correlationWithPattern";
	/**
	 * Pairs the element name with the business-process namespace under the prefix bpel11;
	 * getEntityQName hands back this one shared constant.
	 */
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");
	public String getEntityName() {
		return ENTITY_NAME;
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

    /**
     * Stays null until it is set or unmarshalled, and the serializer leaves it out when it is null
     * or empty.
     */
    @XmlAttribute
    protected String pattern;

    /**
     * Gets the value of the pattern property.
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     */
    public void setPattern(String value) {
        this.pattern = value;
    }

}
