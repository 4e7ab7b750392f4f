/*
 * Declares a storable context that exposes the list of pending activity instruction submissions,
 * which the restartable engine fills on stop and drains on start.
 */
package com.lorvemex.bpel.rt.executor.engine;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.java.StorableActivityInstructionSubmission;

import java.util.List;

public interface IStorableInstructionQueueWrapper 
extends IStorableContext {

	public List<StorableActivityInstructionSubmission> getRuntimeContextList();

}
