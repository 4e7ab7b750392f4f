/*
 * Models the BPEL 1.1 wait activity, whose delay is given by a for or an until attribute. Both
 * values are kept as the raw attribute strings, with no parsing or validation here.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel1_1.activity.IBPELWait1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tWait")
@XmlRootElement(name = "wait", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELWait extends BPELBasicActivity implements IBPELWait1_1
{

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "wait";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",ENTITY_NAME,"bpel11");

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	//----------------- Construction -------------------------------

	public BPELWait()
	{
	}

	//----------------- Operations -------------------------------

	@XmlAttribute(name = "for")
	private String _for;

	/**
	 * Neither attribute is marked required, so either field may stay null after unmarshalling.
	 */
	@XmlAttribute(name = "until")
	private String until;

	@Override
	public String getFor()
	{
		return _for;
	}

	public void setFor(String _for)
	{
		this._for = _for;
	}

	@Override
	public String getUntil()
	{
		return until;
	}

	public void setUntil(String until)
	{
		this.until = until;
	}

}
