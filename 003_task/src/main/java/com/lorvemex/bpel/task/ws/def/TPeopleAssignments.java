package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.task.ws.def.impl.TGenericHumanRoleImpl;

import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * 
 *          The tPeopleAssignments element is responsible to assign
 *          generichHumanRoles to People Assignments. The elements
 *          genericHumanRole take element as their values. Again, they can cover
 *          any of the definitions of WS Human Task (Task Initiator,
 *          Stakeholder, etc).
 * 
 * <p>Java class for tPeopleAssignments complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tPeopleAssignments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}potentialOwners" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}businessAdministrators" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}processStakeholders" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}processInitiator" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}taskInitiator" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}excludedOwners" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}recipients" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TPeopleAssignments extends TExtensibleElements {

	/**
	 * Gets the value of the genericHumanRole property.
	 * 
	 * this accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. this is why there is not a <CODE>set</CODE> method for the genericHumanRole property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGenericHumanRole().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >} {@link JAXBElement }{@code <}{@link TGenericHumanRoleImpl }{@code >}
	 * 
	 * 
	 */
	public List<JAXBElement<TGenericHumanRoleImpl>> getGenericHumanRole();

}
