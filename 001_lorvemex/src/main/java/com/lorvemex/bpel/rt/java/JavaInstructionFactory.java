/*
 * Builds an ActivityInstruction for the given activity, falling back to the context's next
 * activity when no activity is given, and returns null when neither is available. For example,
 * (null, a context whose next activity is A) yields an instruction pointing at A. A null context
 * is replaced by a new ActivityInstructionContext that is only read for its next activity.
 */
package com.lorvemex.bpel.rt.java;

import com.lorvemex.bpel.rt.IActivityInstructionFactory;
import com.lorvemex.bpel.rt.context.ActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.core.executor.IInstruction;

public class JavaInstructionFactory implements IActivityInstructionFactory {

	/**
	 * <p>
	 * Creates an instance for {@link IInstruction} for the
	 * {@link IActivityInstructionContext}
	 * </p>
	 * 
	 * @param executableActivity
	 * @param activityInstructionContext
	 * @return
	 */
	@Override
	public IInstruction createActivityInstruction(IExecutableActivity executableActivity,
			IActivityInstructionContext activityInstructionContext) {
		IActivityInstruction activityInstruction = new ActivityInstruction();

		if (activityInstructionContext == null) {
			activityInstructionContext = new ActivityInstructionContext();
		}

		if (activityInstructionContext.getNextActivity() != null && executableActivity == null) {
			executableActivity = activityInstructionContext.getNextActivity();
		}

		if (executableActivity != null) {
			activityInstruction.setCurrentActivity(executableActivity);
			return activityInstruction;
		} else {
			return null;
		}

	}
}
