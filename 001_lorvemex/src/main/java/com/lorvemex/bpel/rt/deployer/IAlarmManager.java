/*
 * Lifecycle-managed scheduler of alarms by date or by interval; setRemovableAlarm returns a Future
 * that removeEventHandler accepts back.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.executor.ILifecycleSupport;

import java.util.Date;
import java.util.concurrent.Future;

public interface IAlarmManager extends ILifecycleSupport {
	void setAlarm(Date triggerDate, IAlarmEvent alarmEvent);
	void setAlarm(long triggerInterval, IAlarmEvent alarmEvent);
	void removeEventHandler(Future<?> f);
	Future<?> setRemovableAlarm(long triggerInterval, Runnable alarmJob);	
}
