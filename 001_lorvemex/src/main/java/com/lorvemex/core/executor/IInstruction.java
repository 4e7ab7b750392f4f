package com.lorvemex.core.executor;

import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;

/**
 * One unit of work that an executor runs on a pool thread against a runtime context.
 */
public interface IInstruction {

	/**
	 * Runs the instruction.
	 * 
	 * @param runtimeContext the context the instruction works on
	 * @param executionState the execution state passed with it
	 * @return the outcome, handed to the result handler of the context's class
	 */
	IExecutionResult execute(IRuntimeContext runtimeContext, IExecutionState executionState) throws ExecutorRuntimeException;
}
