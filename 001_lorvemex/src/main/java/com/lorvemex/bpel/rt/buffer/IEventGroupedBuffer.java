/*
 * Defines a buffer that keeps values in stacks, one stack per group key.
 */
package com.lorvemex.bpel.rt.buffer;

import java.util.Stack;

public interface IEventGroupedBuffer<GK, V>
{
	public void add(GK groupkey, V value);

	public Stack<V> get(GK groupKey);

	public void removeByKey(GK groupKey);
}
