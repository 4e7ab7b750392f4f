/*
 * Callback with one method, the argument type of IAlarmManager.setAlarm.
 */
package com.lorvemex.bpel.rt.deployer;

public interface IAlarmEvent {
	void alarmTriggered();
}
