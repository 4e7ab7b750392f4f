package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.bpel2.activity.BPEL2DeadlineExpr;
import com.lorvemex.bpel2.activity.BPEL2DurationExpr;

/**
 * 
 *          This ScheduledActionsDetails are groups of elements. These groups
 *          can be inserted in multiple elements. It permits a definition
 *          environment which is not platform dependent (See section 3.4.1 of
 *          the specification).
 * 
 * <p>Java class for tScheduledActionsDetails complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tScheduledActionsDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;choice minOccurs="0">
 *           &lt;sequence>
 *             &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}for" minOccurs="0"/>
 *             &lt;any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *             &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}until" minOccurs="0"/>
 *           &lt;/sequence>
 *           &lt;contentModelGroup minOccurs="0"/>
 *           &lt;contentModelGroup minOccurs="0"/>
 *           &lt;contentModelGroup minOccurs="0"/>
 *           &lt;contentModelGroup minOccurs="0"/>
 *           &lt;contentModelGroup minOccurs="0"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TScheduledActionsDetails extends TExtensibleElements {

	/**
	 * Gets the value of the for property.
	 * 
	 * @return possible object is {@link BPEL2DurationExpr }
	 * 
	 */
	public BPEL2DurationExpr getFor();

	/**
	 * Sets the value of the for property.
	 * 
	 * @param value
	 *            allowed object is {@link BPEL2DurationExpr }
	 * 
	 */
	public void setFor(BPEL2DurationExpr value);

	/**
	 * Gets the value of the until property.
	 * 
	 * @return possible object is {@link BPEL2DeadlineExpr }
	 * 
	 */
	public BPEL2DeadlineExpr getUntil();

	/**
	 * Sets the value of the until property.
	 * 
	 * @param value
	 *            allowed object is {@link BPEL2DeadlineExpr }
	 * 
	 */
	public void setUntil(BPEL2DeadlineExpr value);

}
