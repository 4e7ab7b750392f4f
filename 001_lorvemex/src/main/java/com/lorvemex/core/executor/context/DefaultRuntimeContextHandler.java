package com.lorvemex.core.executor.context;

import com.lorvemex.core.executor.ExecutionResult;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.utilities.Logger;

/**
 * Handler used for runtime contexts whose class has no configured handler: it logs a failed result
 * and hands the result back unchanged. Handlers of specific contexts extend it.
 */
public class DefaultRuntimeContextHandler implements IExecutionResultHandler {

	private static final Logger logger = Logger.getLogger(DefaultRuntimeContextHandler.class);

	@Override
	public IExecutionResult handle(IRuntimeContext context, IExecutionState executionState, IExecutionResult result) {
		if (result != null && result.getResultCode() == ExecutionResult.EXECUTION_FAILED) {
			logger.log(800, "Instruction failed for runtime context " + context);
		}
		return result;
	}
}
