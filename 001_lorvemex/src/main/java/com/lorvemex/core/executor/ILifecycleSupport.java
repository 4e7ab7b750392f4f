package com.lorvemex.core.executor;

/**
 * A component with a managed lifecycle: init, then start, later stop, then destroy.
 */
public interface ILifecycleSupport {

	/**
	 * Prepares the component.
	 */
	void init() throws LifecycleException;

	/**
	 * Starts the component's work.
	 */
	void start() throws LifecycleException;

	/**
	 * Stops the component's work.
	 */
	void stop() throws LifecycleException;

	/**
	 * Releases what the component holds.
	 */
	void destroy() throws LifecycleException;
}
