package com.lorvemex.bpel.task.ws.def;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tToProcess.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tToProcess">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="all"/>
 *     &lt;enumeration value="newOnly"/>
 *     &lt;enumeration value="none"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tToProcess")
@XmlEnum
public enum TToProcess {

	@XmlEnumValue("all")
	ALL("all"), @XmlEnumValue("newOnly")
	NEW_ONLY("newOnly"), @XmlEnumValue("none")
	NONE("none");

	private final String value;

	TToProcess(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive, so "newonly" is rejected. Null or unknown text throws
	 * IllegalArgumentException carrying that text.
	 */
	public static TToProcess fromValue(String v) {
		for (TToProcess c : TToProcess.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
