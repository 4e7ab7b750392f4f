package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.bpel.task.ws.def.impl.TPeopleAssignmentsImpl;
import com.lorvemex.task.ws.def.impl.TPriorityImpl;

/**
 * 
 *          The tOverridableTaskElements enables: - the same TaskDefinition to be
 *          used for different point-of-use Tasks. - the overriding of the properties of
 *          WS-HumanTask (priority: WS-HumanTask 3.1.2.1) and People Assignment(section 3.1.2.2 of the main part 
 *          of this specification). Section 3.1 of the main body discusses the concept of 
 *          TaskDefinitions and the related point-of-use Task. Section 7 explains which elements 
 *          of the process definition can override those defined at the service, interface, or task definition levels.
 * 
 * <p>Java class for tOverridableTaskElements complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tOverridableTaskElements">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}priority" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}peopleAssignments" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TOverridableTaskElements extends TExtensibleMixedNamespaceElements {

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
