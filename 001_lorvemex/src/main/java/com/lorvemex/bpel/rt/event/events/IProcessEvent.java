package com.lorvemex.bpel.rt.event.events;

/**
 * Base event
 */
public interface IProcessEvent extends IBPELRuntimeEvent {

	/**
	 * Gets the name of the process which was executed
	 * @return process name
	 */
	public String getProcessName();

	/**
	 * Sets the name of the process which was executed
	 * @param processUri process name
	 */
	public void setProcessName(String processUri);

	/**
	 * Gets the version of the process which was executed
	 * @return process version
	 */
	public String getProcessVersion();

	/**
	 * Sets the version of the process which was executed
	 * @param pdefUrl process version
	 */
	public void setProcessVersion(String pdefUrl);	
}
