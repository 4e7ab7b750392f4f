package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.task.ws.def.impl.TLogicalPeopleGroupsImpl;
import com.lorvemex.task.ws.def.impl.TNotificationsImpl;
import com.lorvemex.task.ws.def.impl.TTasksImpl;

/**
 * 
 *          The HumanInteractions element is a container element for all
 *          bpel4people-related definitions.
 * 
 * <p>Java class for tHumanInteractions complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tHumanInteractions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}logicalPeopleGroups" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}tasks" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}notifications" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface THumanInteractions extends TExtensibleMixedNamespaceElements {

	/**
	 * Gets the value of the logicalPeopleGroups property.
	 * 
	 * @return possible object is {@link TLogicalPeopleGroupsImpl }
	 * 
	 */
	public TLogicalPeopleGroupsImpl getLogicalPeopleGroups();

	/**
	 * Sets the value of the logicalPeopleGroups property.
	 * 
	 * @param value
	 *            allowed object is {@link TLogicalPeopleGroupsImpl }
	 * 
	 */
	public void setLogicalPeopleGroups(TLogicalPeopleGroupsImpl value);

	/**
	 * Gets the value of the tasks property.
	 * 
	 * @return possible object is {@link TTasksImpl }
	 * 
	 */
	public TTasksImpl getTasks();

	/**
	 * Sets the value of the tasks property.
	 * 
	 * @param value
	 *            allowed object is {@link TTasksImpl }
	 * 
	 */
	public void setTasks(TTasksImpl value);

	/**
	 * Gets the value of the notifications property.
	 * 
	 * @return possible object is {@link TNotificationsImpl }
	 * 
	 */
	public TNotificationsImpl getNotifications();

	/**
	 * Sets the value of the notifications property.
	 * 
	 * @param value
	 *            allowed object is {@link TNotificationsImpl }
	 * 
	 */
	public void setNotifications(TNotificationsImpl value);

}
