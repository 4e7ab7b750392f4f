package com.lorvemex.core.executor;

import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.exception.InvalidRuntimeContext;

/**
 * An instruction that a scheduled executor runs after a delay, bound to the runtime context it was
 * submitted with.
 */
public interface IScheduledStatefulInstruction extends IInstruction {

	/**
	 * Returns the delay in milliseconds after which the instruction runs.
	 */
	long getDelay();

	/**
	 * Sets the delay in milliseconds.
	 */
	void setDelay(long delay);

	/**
	 * Returns the runtime context the instruction is bound to.
	 */
	IRuntimeContext getRuntimeContext();

	/**
	 * Binds the instruction to a runtime context; the scheduled executor calls it on submit.
	 */
	void setRuntimeContext(IRuntimeContext runtimeContext) throws InvalidRuntimeContext;
}
