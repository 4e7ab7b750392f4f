/*
 * Defines a grouped buffer of activity instruction contexts keyed by task ID, with add, remove and
 * pop operations for each task.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

public interface IHumanTaskBuffer extends IGroupedBuffer<String, IActivityInstructionContext>
{

	public String generateGroupKey(IActivityInstructionContext activityInstructionContext, String taskID);

	public void addActivity(IActivityInstructionContext activityInstructionContext, String taskID);

	public void removeActivity(IActivityInstructionContext activityInstructionContext, String taskID);
	
	public void removeActivity(String acitivityInstructionContextID, String taskID);

	/**
	 * Takes out and returns one waiting context for the task.
	 */
	public IActivityInstructionContext popActivityInstructionContext(String taskID);

}
