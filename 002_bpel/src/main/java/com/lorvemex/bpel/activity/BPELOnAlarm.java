/*
 * JAXB-bound onAlarm branch of a pick: an activity container with two optional attributes, for and
 * until, kept as unparsed strings.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.process.BPELActivityContainer;
import com.lorvemex.core.bpel1_1.activity.IBPELOnAlarm1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOnAlarm")
@XmlRootElement(name="onAlarm", namespace="http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELOnAlarm extends BPELActivityContainer implements IBPELOnAlarm1_1 {

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "onAlarm";

	/**
	 * The qualified name of the entity.
	 */
	public static final QName ENTITY_QNAME = new QName(
			"http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME,
			"bpel11");

	/**
	 * Holds the value of the for property.
	 */
	@XmlAttribute(name="for")
	private String _for;

	/**
	 * Holds the value of the until property.
	 */
	@XmlAttribute
	private String until;

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	/**
	 * Returns the _for field, which JAXB fills from the for attribute; the underscore is needed
	 * because for is a Java keyword.
	 */
	@Override
	public String getAlarmFor() {
		return _for;
	}

	/**
	 * Stores the string as given, including null, in which case the serializer omits the for
	 * attribute.
	 */
	public void setAlarmFor(String alarmFor) {
		_for = alarmFor;
	}

	@Override
	public String getAlarmUntil() {
		return until;
	}

	/**
	 * A null value drops the until attribute from the output, but an empty string is still
	 * written.
	 */
	public void setAlarmUntil(String alarmUntil) {
		until = alarmUntil;
	}
}
