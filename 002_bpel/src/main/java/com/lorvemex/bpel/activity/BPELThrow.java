/*
 * Models the BPEL 1.1 throw activity, which names a fault by QName and may also name a fault
 * variable. JAXB field access maps both to optional XML attributes, and the getters and setters
 * read and write those fields directly.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELThrow1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tThrow")
public class BPELThrow extends BPELBasicActivity implements IBPELThrow1_1
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "throw";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",ENTITY_NAME,"bpel11");

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	/**
	 * The adapter collapses the variable name when it is read, so surrounding whitespace is
	 * dropped before it reaches this field.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String faultVariable;

	/**
	 * JAXB reads this attribute as a qualified name, so its prefix is resolved against the
	 * namespace declarations in scope.
	 */
	@XmlAttribute
	private QName faultName;

	public BPELThrow()
	{
	}

	//----------------- Operations -------------------------------

	public String getFaultVariable()
	{
		return faultVariable;
	}

	public void setFaultVariable(String faultVariable)
	{
		this.faultVariable = faultVariable;
	}

	public QName getFaultName()
	{
		return faultName;
	}

	public void setFaultName(QName faultName)
	{
		this.faultName = faultName;
	}

}
