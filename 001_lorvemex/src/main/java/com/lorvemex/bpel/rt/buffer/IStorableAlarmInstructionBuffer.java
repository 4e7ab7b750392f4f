/*
 * String-keyed buffer of scheduled instruction wrappers that also exposes its key set and entry
 * count.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.executor.engine.ScheduledStatefulInstructionWrapper;

import java.util.Set;

public interface IStorableAlarmInstructionBuffer extends IKeyedBuffer<String, ScheduledStatefulInstructionWrapper> {
	Set<String> keySet();
	public int size();
}
