package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TAttachmentPropagation;
import com.lorvemex.bpel.task.ws.def.TFromProcess;
import com.lorvemex.bpel.task.ws.def.TToProcess;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tAttachmentPropagation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="tAttachmentPropagation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}fromProcess" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}toProcess" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="fromProcess" default="all">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="all"/>
 *             &lt;enumeration value="none"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAttachmentPropagation")
public class TAttachmentPropagationImpl
		extends TExtensibleElementsImpl
		implements TAttachmentPropagation {

	/**
	 * Both fields keep only what was set or unmarshalled. Null means the attribute was absent, and
	 * the getters substitute defaults. JAXB omits a null attribute when marshalling, so the
	 * default is not written out.
	 */
	@XmlAttribute
	protected TFromProcess fromProcess;
	@XmlAttribute
	protected TToProcess toProcess;

	/**
	 * Gets the value of the fromProcess property.
	 * 
	 * @return possible object is {@link TFromProcess }
	 * 
	 */
	@Override
	public TFromProcess getFromProcess() {
		// Absent fromProcess reads as ALL, matching the schema default "all", so this getter never
		// returns null.
		if (fromProcess == null) {
			return TFromProcess.ALL;
		} else {
			return fromProcess;
		}
	}

	/**
	 * Sets the value of the fromProcess property.
	 * 
	 * @param value
	 *            allowed object is {@link TFromProcess }
	 * 
	 */
	@Override
	public void setFromProcess(TFromProcess value) {
		// Setting null clears the value, and the getter then reports ALL again.
		this.fromProcess = value;
	}

	/**
	 * Gets the value of the toProcess property.
	 * 
	 * @return possible object is {@link TToProcess }
	 * 
	 */
	@Override
	public TToProcess getToProcess() {
		// Absent toProcess reads as NEW_ONLY, so this getter never returns null. Setting null
		// restores that default.
		if (toProcess == null) {
			return TToProcess.NEW_ONLY;
		} else {
			return toProcess;
		}
	}

	/**
	 * Sets the value of the toProcess property.
	 * 
	 * @param value
	 *            allowed object is {@link TToProcess }
	 * 
	 */
	@Override
	public void setToProcess(TToProcess value) {
		this.toProcess = value;
	}

}
