/*
 * Data object for a BPEL 1.1 copy target, bound to XML by JAXB through its fields. It holds the
 * variable, part, query, property and partnerLink attributes, and BPELCopyToXMLSerializer reads
 * them back through the IBPELCopyTo1_1 getters. None of the setters check their input.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELCopyTo1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tto")
public class BPELCopyTo extends BPELExtensibleElements implements IBPELCopyTo1_1 {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "to";
	/**
	 * The qualified name uses the BPEL 1.1 namespace and the "bpel11" prefix; BPELEntitySerializer
	 * writes tags with that same prefix and URI.
	 */
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	/**
	 * CollapsedStringAdapter trims the value and collapses its inner whitespace on read, so " in
	 * Var " binds as "in Var".
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String variable;

	@Override
	public String getVariable() {
		return variable;
	}

	public void setVariable(String value) {
		variable = value;
	}

	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String part;

	@Override
	public String getPart() {
		return part;
	}

	public void setPart(String value) {
		part = value;
	}

	/**
	 * Has no whitespace adapter, so the query text is bound exactly as written.
	 */
	@XmlAttribute
	private String query;

	@Override
	public String getQuery() {
		return query;
	}

	public void setQuery(String value) {
		query = value;
	}

	/**
	 * JAXB resolves the prefixed attribute value against the in-scope namespaces and stores the
	 * result as a QName.
	 */
	@XmlAttribute
	private QName property;

	@Override
	public QName getProperty() {
		return property;
	}

	public void setProperty(QName value) {
		property = value;
	}

	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String partnerLink;

	@Override
	public String getPartnerLink() {
		return partnerLink;
	}

	public void setPartnerLink(String value) {
		partnerLink = value;
	}
}
