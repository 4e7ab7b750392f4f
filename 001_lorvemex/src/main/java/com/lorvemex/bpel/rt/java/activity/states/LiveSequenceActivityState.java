package com.lorvemex.bpel.rt.java.activity.states;

import com.lorvemex.core.jaxb.WrappedMap;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A LiveSequenceActivityState object holds any state 'live' data that activities will need to
 * persist, such as what part of the activity has already been done.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LiveSequenceActivityState.ENTITY_NAME)
@XmlRootElement(name = LiveSequenceActivityState.ENTITY_NAME)
public class LiveSequenceActivityState extends LiveActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LiveSequenceActivityState";

	/** The Constant ENTITY_QNAME. */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME,
			"core");
	
	/**
	 * This map holds the signature/run state of any activities within the sequence
	 * that have already been run.
	 */
	@XmlTransient
	Map<String, Boolean> activitiesAlreadyRun = new HashMap<>();

	/**
	 * Gets the activities already run map.
	 *
	 * @return the activities already run
	 */
	public Map<String, Boolean> getActivitiesAlreadyRun() {
		// Returns the live map, not a copy. Callers mark activities as run by changing it
		// directly.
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
	 * @return the wrappedActivitiesAlreadyRun
	 */
	@XmlElement(name="activitiesAlreadyRun", type=WrappedMap.class)
	private WrappedMap getWrappedActivitiesAlreadyRun() {
		// The map is @XmlTransient and is written only through this wrapper. The element name
		// activitiesAlreadyRun matches the flow state's. JAXB pairs this getter with
		// setWrappedActivitiesAlreadyRun by name, so renaming either breaks reading it back.
		return new WrappedMap(activitiesAlreadyRun);
	}

	/**
	 * @param wrappedMap the wrappedActivitiesAlreadyRun to set
	 */
	private void setWrappedActivitiesAlreadyRun(WrappedMap wrappedMap) {
		// On unmarshal, the default HashMap is discarded and replaced by the wrapper's map.
		this.activitiesAlreadyRun = wrappedMap.getMap();
	}
	
	/**
	 * Gets the entity QName.
	 *
	 * @return the entity QName
	 */
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
