/*
 * Holds a process variable as a JAXB-bound element with a required NCName name, collapsed on
 * unmarshal, and three optional QName attributes: messageType, type and element. Each field has a
 * plain getter and setter, and getEntityQName reports a fixed qualified name with local part
 * variable and prefix bpel11.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELVariable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tVariable complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariable")
@XmlRootElement(name = "variable", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELVariable extends BPELExtensibleElements implements
		IBPELVariable {

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "variable";

	public static final QName ENTITY_QNAME = new QName(
			"http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	/**
	 * The name starts as an empty string rather than null, so BPELVariableXMLSerializer, which
	 * skips only null values, writes a name attribute even for a fresh variable.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String name = "";
	/**
	 * The three QName attributes have no defaults: each stays null until it is set, and the
	 * variable serializer then leaves it out.
	 */
	@XmlAttribute
	private QName messageType;
	@XmlAttribute
	private QName type;
	@XmlAttribute
	private QName element;

	public BPELVariable() {
		super();
	}

	@Override
	public QName getElement() {
		return element;
	}

	public void setElement(QName element) {
		this.element = element;
	}

	@Override
	public QName getMessageType() {
		return messageType;
	}

	public void setMessageType(QName messageType) {
		this.messageType = messageType;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

}
