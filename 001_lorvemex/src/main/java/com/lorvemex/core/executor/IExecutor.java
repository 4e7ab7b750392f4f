package com.lorvemex.core.executor;

import com.lorvemex.core.executor.context.IRuntimeContext;

/**
 * Runs instructions asynchronously; after each one the result handler configured for the runtime
 * context's class receives the result.
 */
public interface IExecutor {

	/**
	 * Queues an instruction to run on a pool thread.
	 */
	void submit(IInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState);

	/**
	 * Stops the executor.
	 */
	void stop() throws LifecycleException;
}
