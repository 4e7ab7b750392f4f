package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The scheduled actions element acts as a container for the scheduling
 *          events. See section 3.4.1 of the specification.
 * 
 * <p>Java class for tScheduledActions complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tScheduledActions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}deferActivation" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}expiration" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TScheduledActions extends TExtensibleElements {

	/**
	 * Gets the value of the deferActivation property.
	 * 
	 * @return possible object is {@link TScheduledActionsDetails }
	 * 
	 */
	public TScheduledActionsDetails getDeferActivation();

	/**
	 * Sets the value of the deferActivation property.
	 * 
	 * @param value
	 *            allowed object is {@link TScheduledActionsDetails }
	 * 
	 */
	public void setDeferActivation(TScheduledActionsDetails value);

	/**
	 * Gets the value of the expiration property.
	 * 
	 * @return possible object is {@link TScheduledActionsDetails }
	 * 
	 */
	public TScheduledActionsDetails getExpiration();

	/**
	 * Sets the value of the expiration property.
	 * 
	 * @param value
	 *            allowed object is {@link TScheduledActionsDetails }
	 * 
	 */
	public void setExpiration(TScheduledActionsDetails value);

}
