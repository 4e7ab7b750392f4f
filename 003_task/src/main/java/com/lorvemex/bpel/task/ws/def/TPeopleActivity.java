package com.lorvemex.bpel.task.ws.def;

import com.lorvemex.core.bpel2_0.activity.IBPELActivity2_0;
import com.lorvemex.task.ws.def.impl.TNotificationImpl;
import com.lorvemex.task.ws.type.impl.TTaskImpl;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * 
 *          The resource structure for this proposal is defined in section 4 of
 *          the main body. The abstract definition of a People Activity is the
 *          one of WS-HumanTask's TaskDefinition extended by the definition of
 *          notifications. An Operational Task in BPEL4People is defined as an
 *          actual process activity
 * 
 *          In the context of BPEL this would be a synchronized communication
 *          with a HumanTask Provider (section 3.3 of the main body). The People
 *          Activites related elements aim to allow that invocation in the
 *          context of BPEL. Those elements and their corresponding element
 *          content are: 1) Task (corresponds to WS-HumanTask's
 *          <taskDefinition>) 2) LocalTask (section 3.1.2.1) 3) RemoteTask
 *          (section 3.1.2.1) 4) and Notification, LocalNotification and so
 *          forth. (see section 3.2) 5) ScheduledActions 6) ToParts 7) FromParts
 *          8) AttachmentsPropagation
 * 
 * <p>Java class for tPeopleActivity complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tPeopleActivity">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="source" minOccurs="0"/>
 *         &lt;element ref="target" minOccurs="0"/>
 *         &lt;element ref="joinCondition" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}extensions" minOccurs="0"/>
 *         &lt;choice minOccurs="0">
 *           &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}task" minOccurs="0"/>
 *           &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}localTask" minOccurs="0"/>
 *           &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}remoteTask" minOccurs="0"/>
 *         &lt;/choice>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803}notification" minOccurs="0"/>
 *         &lt;contentModelGroup minOccurs="0"/>
 *         &lt;contentModelGroup minOccurs="0"/>
 *         &lt;contentModelGroup minOccurs="0"/>
 *         &lt;contentModelGroup minOccurs="0"/>
 *         &lt;contentModelGroup minOccurs="0"/>
 *         &lt;any processContents='lax' namespace='##targetNamespace' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface TPeopleActivity extends TExtensibleMixedNamespaceElements, IBPELActivity2_0 {

	/**
	 * Gets the value of the task property.
	 * 
	 * @return possible object is {@link TTaskImpl }
	 * 
	 */
	public TTaskImpl getTask();

	/**
	 * Sets the value of the task property.
	 * 
	 * @param value
	 *            allowed object is {@link TTaskImpl }
	 * 
	 */
	public void setTask(TTaskImpl value);

	/**
	 * Gets the value of the localTask property.
	 * 
	 * @return possible object is {@link TLocalTask }
	 * 
	 */
	public TLocalTask getLocalTask();

	/**
	 * Sets the value of the localTask property.
	 * 
	 * @param value
	 *            allowed object is {@link TLocalTask }
	 * 
	 */
	public void setLocalTask(TLocalTask value);

	/**
	 * Gets the value of the remoteTask property.
	 * 
	 * @return possible object is {@link TRemoteTask }
	 * 
	 */
	public TRemoteTask getRemoteTask();

	/**
	 * Sets the value of the remoteTask property.
	 * 
	 * @param value
	 *            allowed object is {@link TRemoteTask }
	 * 
	 */
	public void setRemoteTask(TRemoteTask value);

	/**
	 * Gets the value of the notification property.
	 * 
	 * @return possible object is {@link TNotificationImpl }
	 * 
	 */
	public TNotificationImpl getNotification();

	/**
	 * Sets the value of the notification property.
	 * 
	 * @param value
	 *            allowed object is {@link TNotificationImpl }
	 * 
	 */
	public void setNotification(TNotificationImpl value);

	/**
	 * Gets the value of the localNotification property.
	 * 
	 * @return possible object is {@link TLocalNotification }
	 * 
	 */
	public TLocalNotification getLocalNotification();

	/**
	 * Sets the value of the localNotification property.
	 * 
	 * @param value
	 *            allowed object is {@link TLocalNotification }
	 * 
	 */
	public void setLocalNotification(TLocalNotification value);

	/**
	 * Gets the value of the remoteNotification property.
	 * 
	 * @return possible object is {@link TRemoteNotification }
	 * 
	 */
	public TRemoteNotification getRemoteNotification();

	/**
	 * Sets the value of the remoteNotification property.
	 * 
	 * @param value
	 *            allowed object is {@link TRemoteNotification }
	 * 
	 */
	public void setRemoteNotification(TRemoteNotification value);

	/**
	 * Gets the value of the scheduledActions property.
	 * 
	 * @return possible object is {@link TScheduledActions }
	 * 
	 */
	public TScheduledActions getScheduledActions();

	/**
	 * Sets the value of the scheduledActions property.
	 * 
	 * @param value
	 *            allowed object is {@link TScheduledActions }
	 * 
	 */
	public void setScheduledActions(TScheduledActions value);

	/**
	 * Gets the value of the toParts property.
	 * 
	 * @return possible object is {@link TToParts }
	 * 
	 */
	public TToParts getToParts();

	/**
	 * Sets the value of the toParts property.
	 * 
	 * @param value
	 *            allowed object is {@link TToParts }
	 * 
	 */
	public void setToParts(TToParts value);

	/**
	 * Gets the value of the fromParts property.
	 * 
	 * @return possible object is {@link TFromParts }
	 * 
	 */
	public TFromParts getFromParts();

	/**
	 * Sets the value of the fromParts property.
	 * 
	 * @param value
	 *            allowed object is {@link TFromParts }
	 * 
	 */
	public void setFromParts(TFromParts value);

	/**
	 * Gets the value of the attachmentPropagation property.
	 * 
	 * @return possible object is {@link TAttachmentPropagation }
	 * 
	 */
	public TAttachmentPropagation getAttachmentPropagation();

	/**
	 * Sets the value of the attachmentPropagation property.
	 * 
	 * @param value
	 *            allowed object is {@link TAttachmentPropagation }
	 * 
	 */
	public void setAttachmentPropagation(TAttachmentPropagation value);

	/**
	 * Gets the value of the any property.
	 * 
	 * this accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. this is why there is not a <CODE>set</CODE> method for the any property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 * getAny().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object } {@link Element }
	 * 
	 * 
	 */
	public List<Object> getAny();

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName();

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value);

	/**
	 * Gets the value of the inputVariable property.
	 * 
	 * @return possible object is {@link QName }
	 * 
	 */
	public QName getInputVariable();

	/**
	 * Sets the value of the inputVariable property.
	 * 
	 * @param value
	 *            allowed object is {@link QName }
	 * 
	 */
	public void setInputVariable(QName value);

	/**
	 * Gets the value of the outputVariable property.
	 * 
	 * @return possible object is {@link QName }
	 * 
	 */
	public QName getOutputVariable();

	/**
	 * Sets the value of the outputVariable property.
	 * 
	 * @param value
	 *            allowed object is {@link QName }
	 * 
	 */
	public void setOutputVariable(QName value);

	/**
	 * Gets the value of the isSkipable property.
	 * 
	 * @return possible object is {@link TBoolean }
	 * 
	 */
	public TBoolean getIsSkipable();

	/**
	 * Sets the value of the isSkipable property.
	 * 
	 * @param value
	 *            allowed object is {@link TBoolean }
	 * 
	 */
	public void setIsSkipable(TBoolean value);

}
