package com.lorvemex.core.executor.context;

import javax.xml.bind.annotation.XmlEnum;

/**
 * A runtime context that can be suspended, resumed and killed. The executor holds back the
 * instructions of a SUSPENDED context and, for a TERMINATING one, lets {@link #doTermination()} run
 * in place of the instruction.
 */
public interface IRuntimeLifecycleSupport {

	/**
	 * Runtime state of a context.
	 */
	@XmlEnum
	enum RuntimeState {
		EXECUTING, SUSPENDED, TERMINATING
	}

	/**
	 * Returns the current runtime state, or null when none is set.
	 */
	RuntimeState getRuntimeState();

	/**
	 * Marks the context TERMINATING and has its work end.
	 * 
	 * @param timeout milliseconds granted to the termination
	 */
	void kill(long timeout);

	/**
	 * Resumes a suspended context.
	 */
	void resume();

	/**
	 * Suspends the context; its next instruction is held until {@link #resume()}.
	 */
	void suspend();

	/**
	 * Carries out the termination of a TERMINATING context in place of its next instruction.
	 * 
	 * @return true when the termination was carried out and its result is to be handled
	 */
	boolean doTermination();
}
