package com.lorvemex.bpel.task.ws.def;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tFromProcess.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tFromProcess">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="all"/>
 *     &lt;enumeration value="none"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tFromProcess")
@XmlEnum
public enum TFromProcess {

	@XmlEnumValue("all")
	ALL("all"), @XmlEnumValue("none")
	NONE("none");

	private final String value;

	TFromProcess(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive. Null or any other unlisted text throws
	 * IllegalArgumentException.
	 */
	public static TFromProcess fromValue(String v) {
		for (TFromProcess c : TFromProcess.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
