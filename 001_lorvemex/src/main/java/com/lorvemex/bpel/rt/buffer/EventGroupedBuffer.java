/*
 * Maps each key to a Stack of values. The stack is created on the first add for its key, and
 * values are pushed in arrival order. removeByKey pops the most recent value, and the map is a
 * plain HashMap with no synchronization.
 */
package com.lorvemex.bpel.rt.buffer;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class EventGroupedBuffer<GroupKey, Value> implements IEventGroupedBuffer<GroupKey, Value>
{

	protected Map<GroupKey, Stack<Value>> buffer = new HashMap<GroupKey, Stack<Value>>();

	@Override
	public void add(final GroupKey key, final Value value)
	{
		Stack<Value> values = buffer.get(key);
		if (values == null)
		{
			values = new Stack<Value>();
			buffer.put(key, values);
		}

		values.add(value);
	}

	@Override
	public Stack<Value> get(final GroupKey key)
	{		
		return buffer.get(key);
	}
	
	@Override
	public void removeByKey(final GroupKey key)
	{
		// An unknown key throws NullPointerException, and an empty stack throws
		// EmptyStackException. The key stays in the map even when its stack becomes empty.
		buffer.get(key).pop();				
	}
}
