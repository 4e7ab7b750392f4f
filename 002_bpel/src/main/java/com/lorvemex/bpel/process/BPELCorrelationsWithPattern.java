/*
 * Holds an ordered list of correlation-with-pattern entries, which JAXB binds under the root
 * element correlationsWithPattern. The list is created once per instance with this object as owner
 * and is returned directly. Callers therefore add or remove entries through getCorrelation, and
 * BPELCorrelationsWithPatternXMLSerializer walks the same list to write the children.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELCorrelationWithPattern;
import com.lorvemex.core.bpel.process.IBPELCorrelationsWithPattern;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Bean used to hold correlationWithPattern defined in an scope
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationsWithPattern", propOrder = { "correlation" })
@XmlRootElement(name="correlationsWithPattern", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
@SuppressWarnings("serial")
public class BPELCorrelationsWithPattern extends BPELExtensibleElements
		implements IBPELCorrelationsWithPattern {
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "correlationsWithPattern";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");
	
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// The type attribute tells JAXB to create BPELCorrelationWithPattern objects when reading,
	// because the declared element type is an interface. required marks the schema element as
	// mandatory, although a new instance starts with an empty list, never null.
	@XmlElement(required = true, type = BPELCorrelationWithPattern.class)
	protected List<IBPELCorrelationWithPattern> correlation = new ChildEntityList<IBPELCorrelationWithPattern>(this);

	public List<IBPELCorrelationWithPattern> getCorrelation() {
		return this.correlation;
	}
}
