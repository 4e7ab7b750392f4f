package com.lorvemex.bpel.rt.context;

import com.lorvemex.core.executor.IExecutionResult;

/**
 * Activity exit handler interface. Handlers execute the next activity defined in the context based on result code.
 */
public interface IActivityExitHandler {

	/**
	 * Handles the standard result codes.
	 * @param aic Activity Instruction context.
	 */
	IExecutionResult handleStandardState(IActivityInstructionContext aic);
	
	/**
	 * Handles the activity specific result codes.
	 * @param aic Activity Instruction context.
	 */
	IExecutionResult handleSpecificState(IActivityInstructionContext aic);
}
