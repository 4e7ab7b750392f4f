package com.lorvemex.bpel.rt.java.activity.states;

import com.lorvemex.core.jaxb.WrappedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This keeps track of what activities have been started and completed in a flow
 * so if it's re-entered it can carry on.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LiveFlowActivityState.ENTITY_NAME)
@XmlRootElement(name = LiveFlowActivityState.ENTITY_NAME)
public class LiveFlowActivityState extends LiveActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LiveFlowActivityState";

	/** The Constant ENTITY_QNAME. */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME,
			"core");

	/**
	 * This map holds the signature/run state of any activities within the flow
	 * that have already been run.
	 */
	@XmlTransient
	Map<String, Boolean> activitiesAlreadyRun = new HashMap<>();
	
	/**
	 * Holds the signatures of completed activities as plain string elements. There is no setter,
	 * so it changes only through the list returned by getActivitiesCompleted.
	 */
	@XmlElement(type = String.class)
	List<String> activitiesCompleted = new ArrayList<>();

	/**
	 * Gets the activities already run map.
	 *
	 * @return the activities already run
	 */
	public Map<String, Boolean> getActivitiesAlreadyRun() {
		// Returns the live map, not a copy. Callers mark activities as run by changing it.
		return activitiesAlreadyRun;
	}

	/**
	 * Sets the activities already run map.
	 *
	 * @param activitiesAlreadyRun
	 *            the new activities already run
	 */
	public void setActivitiesAlreadyRun(Map<String, Boolean> activitiesAlreadyRun) {
		this.activitiesAlreadyRun = activitiesAlreadyRun;
	}

	/**
	 * Gets the activities already run map as a WrappedMap.
	 *
	 * @return the attributes
	 */
	@SuppressWarnings("unused")
	@XmlElement(name = "activitiesAlreadyRun", type = WrappedMap.class)
	private WrappedMap getAttributes() {
		// The map is @XmlTransient and is written only through this wrapper as
		// activitiesAlreadyRun. The getter and setAttributes are paired by name, so rename both or
		// neither.
		return new WrappedMap(activitiesAlreadyRun);
	}

	/**
	 * Sets the activities already run map from a WrappedMap.
	 *
	 * @param wrappedMap
	 *            the attributes
	 */
	@SuppressWarnings("unused")
	private void setAttributes(WrappedMap wrappedMap) {
		// On unmarshal, the default HashMap is replaced by the wrapper's map.
		this.activitiesAlreadyRun = wrappedMap.getMap();
	}

	/**
	 * Gets the activitiesCompleted.
	 *
	 * @return the activitiesCompleted
	 */
	public List<String> getActivitiesCompleted() {
		// Returns the live list. Additions made by callers are what get persisted.
		return activitiesCompleted;
	}

	/**
	 * Gets the entity QName.
	 *
	 * @return the entity QName
	 */
	public QName getEntityQName() {
		// Same namespace and prefix as the other state QNames, with ENTITY_NAME as the local part.
		return ENTITY_QNAME;
	}
}
