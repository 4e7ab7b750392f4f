package com.lorvemex.bpel.task.ws.def;

/**
 * 
 *          The "AttachmentPropagation" extensible element pattern allows the
 *          definition of its attribute "fromProcess" (explained below). It also
 *          allows for placing "fromPart" sub-elements below the
 *          "<attachmentPropagation>" element.
 * 
 * <p>Java class for tAttachmentPropagation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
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
 * 
 */
public interface TAttachmentPropagation
		extends TExtensibleElements {

	/**
	 * Gets the value of the fromProcess property.
	 * 
	 * @return possible object is {@link TFromProcess }
	 * 
	 */
	public TFromProcess getFromProcess();

	/**
	 * Sets the value of the fromProcess property.
	 * 
	 * @param value
	 *            allowed object is {@link TFromProcess }
	 * 
	 */
	public void setFromProcess(TFromProcess value);

	/**
	 * Gets the value of the toProcess property.
	 * 
	 * @return possible object is {@link TToProcess }
	 * 
	 */
	public TToProcess getToProcess();

	/**
	 * Sets the value of the toProcess property.
	 * 
	 * @param value
	 *            allowed object is {@link TToProcess }
	 * 
	 */
	public void setToProcess(TToProcess value);

}
