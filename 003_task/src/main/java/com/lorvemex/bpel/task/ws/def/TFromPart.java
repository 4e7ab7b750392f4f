package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The multipurpose proposal for vdt:extensibleElements as documented
 *          in the previous section accounts for other upcoming properties such
 *          as "jobRole" or "qualification", etc normally defined by a schema
 *          with a namespace different than the BPEL4People one. Consequently
 *          this multipurpose proposal can be seen as a channel describing
 *          flexible aspects of runtime resources and environment of tasks in
 *          sections by the BPEL4People language.
 * 
 * <p>Java class for tFromPart complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tFromPart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="part" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="toVariable" use="required" type="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tBPELVariableName" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TFromPart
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
	 * Gets the value of the toVariable property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getToVariable();

	/**
	 * Sets the value of the toVariable property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setToVariable(String value);

}
