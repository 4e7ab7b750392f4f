package com.lorvemex.bpel.rt.deployer;

/**
 * Pairs an alarm event with a time value. The constructor always sets the time, so -1 is seen only
 * if it is set explicitly.
 */
public class AlarmEventHandlerWrapper {

	private long time = -1;

	IAlarmEvent alarmEvent;

	/**
	 * @param time
	 * @param alarmEvent
	 */
	public AlarmEventHandlerWrapper(long time, IAlarmEvent alarmEvent) {
		setTime(time);
		this.alarmEvent = alarmEvent;
	}

	/**
	 * @return the alarmEvent
	 */
	public IAlarmEvent getAlarmEvent() {
		return alarmEvent;
	}

	/**
	 * @param alarmEvent
	 *            the alarmEvent to set
	 */
	public void setAlarmEvent(IAlarmEvent alarmEvent) {
		this.alarmEvent = alarmEvent;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

}
