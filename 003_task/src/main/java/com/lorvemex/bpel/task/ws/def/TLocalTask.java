package com.lorvemex.bpel.task.ws.def;

import javax.xml.namespace.QName;

/**
 * 
 *          The tLocalTaskProperties element extends the
 *          tOverridableTaskElements. It is a specialization of the abstract
 *          task concept. It adds the "reference" attribute.
 * 
 * <p>Java class for tLocalTask complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tLocalTask">
 *   &lt;complexContent>
 *     &lt;extension base="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tOverridableTaskElements">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute name="reference" use="required" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TLocalTask extends TOverridableTaskElements {

	/**
	 * Gets the value of the reference property.
	 * 
	 * @return possible object is {@link QName }
	 * 
	 */
	public QName getReference();

	/**
	 * Sets the value of the reference property.
	 * 
	 * @param value
	 *            allowed object is {@link QName }
	 * 
	 */
	public void setReference(QName value);

}
