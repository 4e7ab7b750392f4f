package com.lorvemex.bpel.rt.java.activity.states;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A LivePickActivityState object holds any state 'live' data that activities will need to
 * persist, such as what part of the activity has already been done.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LivePickActivityState.ENTITY_NAME)
@XmlRootElement(name = LivePickActivityState.ENTITY_NAME)
public class LivePickActivityState extends LiveActivityState {

	/** The Constant ENTITY_NAME. */
	public static final String ENTITY_NAME = "LivePickActivityState";

	/**
	 * This records which activity (branch) has already been run if the pick
	 * is being re-run.
	 */
	@XmlElement
	private String activitySignatureAlreadyRun;

	/**
	 * This 'once only' flag records whether any alarm in the pick has fired.
	 */
	@XmlElement
	private boolean alarmFiredOnce = false;

	/**
	 * Signature of the pick's onAlarm. It is null until set and separate from the inherited scope
	 * field, because this class extends LiveActivityState.
	 */
	@XmlElement
	private String onAlarmSignature;
	/**
	 * Gets the activity signature already run.
	 *
	 * @return the activity signature already run
	 */
	public String getActivitySignatureAlreadyRun() {
		// Null until a branch has been recorded, which is how a re-run pick tells that no branch
		// has run yet.
		return activitySignatureAlreadyRun;
	}

	/**
	 * Sets the activity signature already run.
	 *
	 * @param activitySignatureAlreadyRun
	 *            the new activity signature already run
	 */
	public void setActivitySignatureAlreadyRun(String activitySignatureAlreadyRun) {
		this.activitySignatureAlreadyRun = activitySignatureAlreadyRun;
	}

	/**
	 * Checks if is alarm fired once.
	 *
	 * @return true, if is alarm fired once
	 */
	public boolean isAlarmFiredOnce() {
		// False by default. An unmarshalled state with no such element also stays false.
		return alarmFiredOnce;
	}

	/**
	 * Sets the alarm fired once.
	 *
	 * @param alarmFiredOnce
	 *            the new alarm fired once
	 */
	public void setAlarmFiredOnce(boolean alarmFiredOnce) {
		// The setter does not itself enforce the once-only rule. Callers decide when to set it.
		this.alarmFiredOnce = alarmFiredOnce;
	}

	public String getOnAlarmSignature() {
		return onAlarmSignature;
	}

	public void setOnAlarmSignature(String onAlarmSignature) {
		this.onAlarmSignature = onAlarmSignature;
	}
}
