package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.bpel.task.ws.def.impl.TPeopleAssignmentsImpl;
import com.lorvemex.task.ws.def.impl.TPriorityImpl;

/**
 * 
 *          The tOverridableNotificationElements is the same as
 *          tOverridableTaskElements, but used for Notifications. This type is
 *          required as priority and people assignments can be overridden at the
 *          higher level (logical people group) and at the BPEL process level
 *          (Notification). This is similar to what has been done with WS Human
 *          Task.
 * 
 * <p>Java class for tOverridableNotificationElements complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tOverridableNotificationElements">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}priority" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}peopleAssignments"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TOverridableNotificationElements extends TExtensibleMixedNamespaceElements {

	/**
	 * Gets the value of the priority property.
	 * 
	 * @return possible object is {@link TPriorityImpl }
	 * 
	 */
	public TPriorityImpl getPriority();

	/**
	 * Sets the value of the priority property.
	 * 
	 * @param value
	 *            allowed object is {@link TPriorityImpl }
	 * 
	 */
	public void setPriority(TPriorityImpl value);

	/**
	 * Gets the value of the peopleAssignments property.
	 * 
	 * @return possible object is {@link TPeopleAssignmentsImpl }
	 * 
	 */
	public TPeopleAssignmentsImpl getPeopleAssignments();

	/**
	 * Sets the value of the peopleAssignments property.
	 * 
	 * @param value
	 *            allowed object is {@link TPeopleAssignmentsImpl }
	 * 
	 */
	public void setPeopleAssignments(TPeopleAssignmentsImpl value);

}
