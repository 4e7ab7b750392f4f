package com.lorvemex.bpel.rt.java;

import com.lorvemex.core.executor.IInstruction;

/**
 * An instruction bound to a single executable activity.
 */
public interface IActivityInstruction extends IInstruction {

	/**
	 * Returns the current activity.
	 * 
	 * @return
	 */
	IExecutableActivity getCurrentActivity();

	/**
	 * Sets the current activity.
	 * 
	 * @param currentActivity
	 */
	void setCurrentActivity(IExecutableActivity currentActivity);
}
