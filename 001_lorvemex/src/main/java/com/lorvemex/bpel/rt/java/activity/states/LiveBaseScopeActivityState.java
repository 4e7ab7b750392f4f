/*
 * Persisted live state for a scope activity, extended by LiveProcessActivityState. It holds one
 * on-alarm signature that JAXB writes through field access as an XML element.
 */
package com.lorvemex.bpel.rt.java.activity.states;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class LiveBaseScopeActivityState.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LiveBaseScopeActivityState.ENTITY_NAME)
@XmlRootElement(name = LiveBaseScopeActivityState.ENTITY_NAME)
public class LiveBaseScopeActivityState extends LiveActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LiveBaseScopeActivityState";

	/**
	 * This starts as null. JAXB writes it as an element named onAlarmSignature and leaves the
	 * element out while the field is null.
	 */
	@XmlElement
	private String onAlarmSignature = null;

	public String getOnAlarmSignature() {
		return onAlarmSignature;
	}

	public void setOnAlarmSignature(String onAlarmSignature) {
		this.onAlarmSignature = onAlarmSignature;
	}
}
