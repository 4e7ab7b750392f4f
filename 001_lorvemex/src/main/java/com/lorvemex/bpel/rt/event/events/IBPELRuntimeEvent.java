package com.lorvemex.bpel.rt.event.events;

/**
 * Base event
 */
public interface IBPELRuntimeEvent {
	
	/**
	 * Gets the timestamp at which the event occurred
	 * @return timestamp
	 */
	public long getTimeStamp();

	/**
	 * Sets the timestamp at which the event occurred
	 * @param timeStamp timestamp
	 */
	public void setTimeStamp(long timeStamp);

	/**
	 * Gets the container where the process execution occurred
	 * @return container name
	 */
	public String getContainer();

	/**
	 * Sets the container where the process execution occurred
	 * @param container container name
	 */
	public void setContainer(String container);
}
