package com.lorvemex.core.executor;

import com.lorvemex.core.executor.context.IRuntimeContext;

/**
 * Runs stateful instructions after their delay.
 */
public interface IScheduledExecutor {

	/**
	 * Binds the instruction to the runtime context and schedules it after its delay.
	 */
	void submit(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState);

	/**
	 * Cancels pending instructions of a runtime context: the given one, or all of them when the
	 * instruction is null.
	 */
	void cancel(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState);

	/**
	 * Stops the executor.
	 */
	void stop() throws LifecycleException;
}
