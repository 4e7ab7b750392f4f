package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The tRemoteNotificationProperties extends the
 *          tOverridableNotificationElements. It provides additional information
 *          used for RPC communication. It adds the concepts of "partnerLink"
 *          and "one-way operation" to satisfy the need of such communication.
 *          See section 3.1.2.1 of the main specification.
 * 
 * <p>Java class for tRemoteNotification complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tRemoteNotification">
 *   &lt;complexContent>
 *     &lt;extension base="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tOverridableNotificationElements">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute name="partnerLink" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="operation" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TRemoteNotification extends TOverridableNotificationElements {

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

}
