/*
 * Holds a BPEL 1.1 link target as a JAXB-bound entity whose only state of its own is the link
 * name, read from and written to the required linkName attribute.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELTarget;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTarget")
@XmlRootElement(name = "target", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELTarget extends BPELExtensibleElements implements IBPELTarget
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "target";
	/**
	 * The third QName argument fixes the prefix bpel11 for this entity's qualified name.
	 */
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",ENTITY_NAME,"bpel11");

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	/**
	 * When reading, the collapsed-string adapter trims the value and folds inner whitespace runs
	 * to one space, so " a  b " is stored as "a b".
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	private String linkName;

	@Override
	public String getLinkName()
	{
		return linkName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}

}
