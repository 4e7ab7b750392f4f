package com.lorvemex.bpel.rt.event;

import com.lorvemex.bpel.rt.event.events.IActivityEvent;
import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.IBPELRuntimeEvent;
import com.lorvemex.bpel.rt.event.events.IProcessEvent;
import com.lorvemex.bpel.rt.event.listener.IActivityEventListener;
import com.lorvemex.bpel.rt.event.listener.IActivityExecutionEventListener;
import com.lorvemex.bpel.rt.event.listener.IBPELRuntimeEventListener;
import com.lorvemex.bpel.rt.event.listener.IProcessEventListener;
import com.lorvemex.core.shutdown.ShutdownManager;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * This class is used to allow for process specific event handling. Listeners
 * are responsible to respond according to the event type that they are listening for
 */
public class ExecutorEventDispatcher {
    private static Logger logger = Logger.getLogger(ExecutorEventDispatcher.class);
	private final Collection<IBPELRuntimeEventListener<?>> listeners = new ArrayList<IBPELRuntimeEventListener<?>>();
	
	private LinkedList<IBPELRuntimeEvent> eventQueue = new LinkedList<IBPELRuntimeEvent>();
	private Object eventQueueSync = new Object();
	/**
	 * Starts true so that the constructor's reset() starts the first thread. Once dispose() or the
	 * shutdown hook sets it false, reset() does nothing and the dispatch loop ends.
	 */
	private boolean dispatherThreadAlive = true;
	
	private EventDispatcherThread eventDispatcherThread = null;
	

	/**
	 * Builds an ExecutorEventDispatcher
	 */
	public ExecutorEventDispatcher() {
		this.reset();
		
		// Register shutdown hook
		ShutdownManager.registerShutdownHook(new Shutdown());
	}

	/**
	 * Adds an execution event listener
	 * 
	 * @param executorEventListener event listener to be notified of events
	 */
	public synchronized void addListener(IBPELRuntimeEventListener<?> executorEventListener) {
		this.listeners.add(executorEventListener);
	}

	/**
	 * Removes a listener
	 * 
	 * @param executorEventListener listener to be removed
	 */
	public synchronized void removeListener(IBPELRuntimeEventListener<?> executorEventListener) {
		this.listeners.remove(executorEventListener);
	}

	/**
	 * Starts a new dispatcher thread, unless the dispatcher has been disposed
	 */
	public void reset() {
		// After dispose or shutdown, no new thread is started here.
		if (!this.dispatherThreadAlive) return;

		// Create and start dispatcher thread
		this.eventDispatcherThread = new EventDispatcherThread();
		// Daemon, so an idle dispatcher does not keep the JVM running.
		this.eventDispatcherThread.setDaemon(true);
		this.eventDispatcherThread.setName("ExecutorEventDispatcher");
		
		this.eventDispatcherThread.setUncaughtExceptionHandler(new LoggingExceptionHandler());
		
		this.dispatherThreadAlive = true;
		this.eventDispatcherThread.start();
	}

	/** 
	 * Stops the dispatcher thread
	 */
	public void dispose() {
		this.dispatherThreadAlive = false;
		eventDispatcherThread.interrupt();		
	}
	
	/**
	 * Fires an execution event
	 * 
	 * @param e event to fire
	 */
	public void fireEvent(IBPELRuntimeEvent e) {
		
		synchronized (this.eventQueueSync) {
			// Events are added at the tail and taken from the head, so listeners receive them in
			// firing order.
			this.eventQueue.addLast(e);
		}
		
		// Reset the eventDispatcherThread if dead: a daemon like the first one, and none after dispose
		synchronized (this) {
			if (!eventDispatcherThread.isAlive()) this.reset();
		}
		// Above 100 queued events, the dispatcher is woken to cut short its 100 ms wait, so
		// draining starts at once.
		if (this.eventQueue.size() > 100)
			synchronized (this.eventQueueSync) {
				this.eventQueueSync.notifyAll();
			}
	}
	
	/**
	 * Runs on the dispatcher thread, and an exception escaping a listener ends that thread. One
	 * event can reach a listener several times. An activity execution event is also an activity
	 * and process event, and it is delivered once for each matching registered event type.
	 */
	private ArrayList<IBPELRuntimeEventListener<?>> notifyListeners(IBPELRuntimeEvent e) {
		ArrayList<IBPELRuntimeEventListener<?>> result = new ArrayList<IBPELRuntimeEventListener<?>>();

		ArrayList<IBPELRuntimeEventListener<?>> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<IBPELRuntimeEventListener<?>>(this.listeners);
		}

		for(IBPELRuntimeEventListener<?> listener:snapshot) {
			if (e instanceof IActivityExecutionEvent
					&& listener instanceof IActivityExecutionEventListener) {
				IActivityExecutionEventListener actExeEventListener = (IActivityExecutionEventListener)listener;
				for(Class<?> eventClass:actExeEventListener.getEventTypes()) {
					if(eventClass.isAssignableFrom(e.getClass())
							&& e instanceof IActivityExecutionEvent) {
						IActivityExecutionEvent actExeEvent = (IActivityExecutionEvent)e;
						((IActivityExecutionEventListener)listener).onEvent(actExeEvent);
						result.add(listener);
					}
				}
			}
			if (e instanceof IProcessEvent
					&& listener instanceof IProcessEventListener) {
				IProcessEvent processEvent = (IProcessEvent) e;
				((IProcessEventListener)listener).onEvent(processEvent);
				result.add(listener);
			}
			if (e instanceof IActivityEvent
					&& listener instanceof IActivityEventListener) {
				((IActivityEventListener) listener).onEvent((IActivityEvent) e);
				result.add(listener);
			}
		}

		return result;
	}
	
	/**
	 * Event dispatcher thread
	 */
	private class EventDispatcherThread extends Thread {
		
		public void run() {
			
			// Polls the queue. When it is empty the thread waits up to 100 ms before checking again.
			while(dispatherThreadAlive) {
				if (eventQueue.size() > 0) {
					IBPELRuntimeEvent executorEvent = null;
					synchronized (eventQueueSync) {
						// Checked again under the lock because the size test above is made without
						// it.
						if (eventQueue.size() > 0)
							executorEvent = eventQueue.removeFirst();
					}

					if (executorEvent != null)
						notifyListeners(executorEvent);
				}
				else
					synchronized (eventQueueSync) {
						try {eventQueueSync.wait(100);} catch (InterruptedException e) {}
					}
			}
		}
	}
	
	private class Shutdown implements Runnable {
		
		public void run() {
			// Stops the loop, wakes the thread from its sleep, and waits for it to finish the
			// event it is delivering.
			dispatherThreadAlive = false;
			eventDispatcherThread.interrupt();
			try {eventDispatcherThread.join();} catch (Throwable t) {}
		}
	}
	
	private class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

		public void uncaughtException(Thread t, Throwable e) {
			String message = "Unhandled exception occurred in the ExecutorEventDispatcher thread."
					+ " The event may have not processed completely."
					+ " Thread " + t;
			// Logs the failure; events still queued are picked up by the replacement thread that
			// fireEvent starts.
			logger.log(1000, message, e);
		}
		
	}
}
