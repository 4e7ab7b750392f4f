package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.core.executor.IInstruction;

/**
 * The Interface IActivityInstructionFactory.
 */
public interface IActivityInstructionFactory
{

	/**
	 * Creates the activity instruction.
	 *
	 * @param executableActivity the executable activity
	 * @param activityInstructionContext the activity instruction context
	 * @return the instruction
	 */
	IInstruction createActivityInstruction(IExecutableActivity executableActivity, IActivityInstructionContext activityInstructionContext);

}
