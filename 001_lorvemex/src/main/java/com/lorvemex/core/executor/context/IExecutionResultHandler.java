package com.lorvemex.core.executor.context;

import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;

/**
 * Receives the result of each instruction run against a runtime context of the class it is
 * configured for, and moves the work on.
 */
public interface IExecutionResultHandler {

	/**
	 * Handles the result of an instruction.
	 * 
	 * @param context the runtime context the instruction ran against
	 * @param executionState the execution state, may be null
	 * @param result the instruction's result, may be null
	 * @return a result of the handling, may be null
	 */
	IExecutionResult handle(IRuntimeContext context, IExecutionState executionState, IExecutionResult result);
}
