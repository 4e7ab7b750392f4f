package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The ToPart element defines the insertion of a BPEL Variable into an
 *          assignable part of the document exposed by BPEL4People
 *          Infrastructure (e.g. during the instantiation of a task). Section
 *          3.1.2.1 in the main body discusses the concept of WS Human Task
 *          Package in more details.
 * 
 * <p>Java class for tToPart complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tToPart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="part" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="fromVariable" use="required" type="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tBPELVariableName" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TToPart
		extends TExtensibleElements {

	/**
	 * Gets the value of the part property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPart();

	/**
	 * Sets the value of the part property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPart(String value);

	/**
	 * Gets the value of the fromVariable property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFromVariable();

	/**
	 * Sets the value of the fromVariable property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFromVariable(String value);

}
