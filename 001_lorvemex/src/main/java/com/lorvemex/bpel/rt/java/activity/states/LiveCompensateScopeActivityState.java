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

/**
 * A LiveCompensateScopeActivityState object holds any state 'live' data that activities will need to
 * persist, such as what part of the activity has already been done.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LiveCompensateScopeActivityState.ENTITY_NAME)
@XmlRootElement(name = LiveCompensateScopeActivityState.ENTITY_NAME)
public class LiveCompensateScopeActivityState extends LiveActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LiveCompensateScopeActivityState";

	/**
	 * This map holds the signature/run state of any scope context that has already
	 * been run.
	 */
	@XmlTransient
	Map<String, Boolean> childScopeContextAlreadyRun = new HashMap<>();

	/**
	 * Gets the activities already run map.
	 *
	 * @return the activities already run
	 */
	public Map<String, Boolean> getChildScopeContextAlreadyRun() {
		// Returns the live map, not a copy, so callers record run state by changing it directly.
		return childScopeContextAlreadyRun;
	}

	/**
	 * Sets the activities already run map.
	 *
	 * @param activitiesAlreadyRun
	 *            the new activities already run
	 */
	public void setChildScopeContextAlreadyRun(Map<String, Boolean> activitiesAlreadyRun) {
		this.childScopeContextAlreadyRun = activitiesAlreadyRun;
	}

	/**
	 * Gets the child scope context already run map as a WrappedMap.
	 *
	 * @return the attributes
	 */
	@SuppressWarnings("unused")
	@XmlElement(name = "childScopeContextAlreadyRun", type = WrappedMap.class)
	private WrappedMap getAttributes() {
		// The map itself is @XmlTransient, so it is written only through this wrapper under the
		// element name childScopeContextAlreadyRun. JAXB pairs this getter with setAttributes by
		// name, so renaming either breaks reading it back.
		return new WrappedMap(childScopeContextAlreadyRun);
	}

	/**
	 * Sets the child scope context already run map from a WrappedMap.
	 *
	 * @param wrappedMap
	 *            the attributes
	 */
	@SuppressWarnings("unused")
	private void setAttributes(WrappedMap wrappedMap) {
		// On unmarshal, the default HashMap is replaced by the map held in the wrapper.
		this.childScopeContextAlreadyRun = wrappedMap.getMap();
	}
}
