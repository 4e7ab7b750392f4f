package com.lorvemex.bpel.rt.event.events;

/**
 * Base of the runtime events raised while a process executes: the process name and version, the
 * container it runs in and the time of the event.
 */
public class ProcessEvent implements IProcessEvent {

	private String processName = null;

	private String processVersion = null;

	private String container = null;

	private long timeStamp;

	/**
	 * Construct a ProcessEvent stamped with the current time
	 */
	public ProcessEvent() {
		this(System.currentTimeMillis());
	}

	/**
	 * Construct a ProcessEvent
	 * @param timeStamp time at which the event occurred, in milliseconds since the epoch
	 */
	public ProcessEvent(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessVersion() {
		return processVersion;
	}

	public void setProcessVersion(String processVersion) {
		this.processVersion = processVersion;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}
}
