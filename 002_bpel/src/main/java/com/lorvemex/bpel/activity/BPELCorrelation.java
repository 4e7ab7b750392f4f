/*
 * JAXB-bound BPEL 1.1 correlation that names a correlation set and says whether this use initiates
 * it. The @XmlSeeAlso lets JAXB also bind BPELCorrelationWithPattern, which extends this class.
 * BPELCorrelationXMLSerializer reads the values back through isInitiate and getSet.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.bpel.process.BPELCorrelationWithPattern;
import com.lorvemex.core.bpel.activity.IBPELCorrelation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Correlation")
@XmlSeeAlso(value = { BPELCorrelationWithPattern.class })
public class BPELCorrelation extends BPELExtensibleElements implements IBPELCorrelation {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "correlation";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	public String getEntityName() {
		return ENTITY_NAME;
	}

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// The set name is a required attribute. Its whitespace is collapsed the same way as the NCName
	// attributes in BPELCopyTo.
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String set;

	// Defaults to false, so a correlation read without an initiate attribute reports isInitiate()
	// as false. Attribute text passes through BPELAdapterBoolean.
	@XmlAttribute
	@XmlJavaTypeAdapter(BPELAdapterBoolean.class)
	private Boolean initiate = false;

	@Override
	public boolean isInitiate() {
		// The Boolean field is unboxed here, so a null value in the field would throw
		// NullPointerException. The setter only accepts a primitive boolean.
		return initiate;
	}

	public void setInitiate(boolean value) {
		initiate = value;
	}

	@Override
	public String getSet() {
		return set;
	}

	public void setSet(String value) {
		set = value;
	}
}
