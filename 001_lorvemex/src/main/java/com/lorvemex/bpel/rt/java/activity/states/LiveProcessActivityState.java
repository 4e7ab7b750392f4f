package com.lorvemex.bpel.rt.java.activity.states;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The Class LiveProcessActivityState.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LiveProcessActivityState.ENTITY_NAME)
@XmlRootElement(name = LiveProcessActivityState.ENTITY_NAME)
public class LiveProcessActivityState extends LiveBaseScopeActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LiveProcessActivityState";

	/** The Constant ENTITY_QNAME. */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME,
			"core");

	/**
	 * Written as an XML attribute rather than an element. A missing attribute leaves it false
	 * after unmarshal.
	 */
	@XmlAttribute
	boolean entered = false;

	/**
	 * Gets the entered flag - true if the process has been entered.
	 *
	 * @return the entered
	 */
	public boolean isEntered() {
		return entered;
	}

	/**
	 * Sets the entered flag .
	 *
	 * @param entered
	 *            the entered to set
	 */
	public void setEntered(boolean entered) {
		this.entered = entered;
	}

	/**
	 * Gets the entity QName.
	 *
	 * @return the entity QName
	 */
	public QName getEntityQName() {
		// Same namespace and prefix as the other state QNames, with ENTITY_NAME as the local part.
		return ENTITY_QNAME;
	}

}
