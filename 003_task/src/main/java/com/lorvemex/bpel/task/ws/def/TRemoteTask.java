package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The tRemoteTaskProperties extends the
 *          tOverridableTaskElementsProperties. It provides additional
 *          properties used for RPC communication. It adds the concepts of
 *          "partnerLink", "operation", and "responseOperation" used in the RPC
 *          scenario.
 * 
 * <p>Java class for tRemoteTask complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tRemoteTask">
 *   &lt;complexContent>
 *     &lt;extension base="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tOverridableTaskElements">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute name="partnerLink" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="operation" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="responseOperation" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TRemoteTask extends TOverridableTaskElements {

	/**
	 * Gets the value of the partnerLink property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPartnerLink();

	/**
	 * Sets the value of the partnerLink property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPartnerLink(String value);

	/**
	 * Gets the value of the operation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperation();

	/**
	 * Sets the value of the operation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperation(String value);

	/**
	 * Gets the value of the responseOperation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResponseOperation();

	/**
	 * Sets the value of the responseOperation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResponseOperation(String value);

}
