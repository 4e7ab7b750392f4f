/*
 * Runs delayed callbacks on a two-thread ScheduledThreadPoolExecutor shared through a lazily
 * created instance. Each alarm wraps an IAlarmEvent in a Runnable that calls alarmTriggered after
 * a delay, given either as an absolute date or in milliseconds. setRemovableAlarm returns the
 * scheduled Future so removeEventHandler can later drop it from the queue. init builds the pool
 * and destroy shuts it down, both guarded by one flag, and scheduling needs a pool that init has
 * created.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.executor.LifecycleException;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlarmManager implements IAlarmManager {

	private static final int THREAD_POOL_SIZE = 2;

	private static IAlarmManager instance = null;

	/**
	 * Set while init or destroy is changing the pool, so a second caller that loses the
	 * compareAndSet skips the work instead of building or tearing down a pool twice.
	 */
	private AtomicBoolean initializing = new AtomicBoolean(false);
	private ThreadPoolExecutor threadPoolExecutor;

	public static IAlarmManager getInstance() {
		if (null == instance) {
			instance = new AlarmManager();
		}
		return instance;
	}

	public AlarmManager() {
		init();
	}

	/**
	 * set an Alarm
	 * 
	 * @param date
	 * @param alarmEvent
	 */
	public void setAlarm(Date date, IAlarmEvent alarmEvent) {

		// A date already in the past gives a negative delay, which the executor treats as
		// immediate execution; a date 5000 ms ahead fires after about 5000 ms.
		AlarmTaskWrapper alarmTaskWrapper = new AlarmTaskWrapper(alarmEvent);
		// the delay is the time left until the given date
		((ScheduledThreadPoolExecutor) threadPoolExecutor).schedule(
				alarmTaskWrapper, date.getTime() - System.currentTimeMillis(),
				TimeUnit.MILLISECONDS);

	}

	/**
	 * set an Alarm
	 * 
	 * @param milliseconds
	 * @param alarmEvent
	 */
	public void setAlarm(long milliseconds, IAlarmEvent alarmEvent) {
		AlarmTaskWrapper alarmTaskWrapper = new AlarmTaskWrapper(alarmEvent);
		((ScheduledThreadPoolExecutor) threadPoolExecutor).schedule(
				alarmTaskWrapper, milliseconds, TimeUnit.MILLISECONDS);

	}

	@Override
	public Future<?> setRemovableAlarm(long milliseconds, Runnable runnable) {
		// Zero or negative delays are clamped to 0, so the runnable is queued to run at once.
		if (milliseconds > 0) {
			return ((ScheduledThreadPoolExecutor) threadPoolExecutor).schedule(
					runnable, milliseconds, TimeUnit.MILLISECONDS);
		} else {
			return ((ScheduledThreadPoolExecutor) threadPoolExecutor).schedule(
					runnable, 0, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Class to execute the alarm events.
	 */
	private class AlarmTaskWrapper implements Runnable {
		IAlarmEvent alarmEvent;

		/**
		 * @param alarmEvent
		 */
		public AlarmTaskWrapper(IAlarmEvent alarmEvent) {
			this.alarmEvent = alarmEvent;
		}

		@Override
		public void run() {
			if (null != this.alarmEvent) {

				alarmEvent.alarmTriggered();
			}

		}
	}

	/**
	 * Works because the Future returned by the executor's schedule is itself the queued Runnable
	 * task, so passing it back removes it if it has not started.
	 */
	@Override
	public void removeEventHandler(Future<?> runnable) {
		((ScheduledThreadPoolExecutor) threadPoolExecutor)
				.remove((Runnable) runnable);
	}

	@Override
	public void destroy() {
		if (null != threadPoolExecutor
				&& initializing.compareAndSet(false, true)) {
			// shutdown refuses new alarms; by default the executor still runs delayed tasks
			// already queued.
			threadPoolExecutor.shutdown();
			threadPoolExecutor = null;
			initializing.set(false);
		}
	}

	@Override
	public void init() {
		if (null == threadPoolExecutor
				&& initializing.compareAndSet(false, true)) {
			threadPoolExecutor = new ScheduledThreadPoolExecutor(
					THREAD_POOL_SIZE);
			initializing.set(false);
		}

	}

	@Override
	public void start() throws LifecycleException {

	}

	@Override
	public void stop() {

	}

}
