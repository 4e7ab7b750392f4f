/*
 * Groups values into lists by key. Each list is a synchronized ArrayList, but the map around the
 * lists is a plain HashMap. remove works by value across all groups, while removeByKey drops a
 * whole group and returns it, or null if the key is absent.
 */
package com.lorvemex.bpel.rt.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupedBuffer<GroupKey, Value> implements IGroupedBuffer<GroupKey, Value>
{
	protected Map<GroupKey, List<Value>>	buffer	= new HashMap<GroupKey, List<Value>>();

	@Override
	public void add(final GroupKey key, final Value value)
	{
		List<Value> values = buffer.get(key);
		if (values == null)
		{
			values = Collections.synchronizedList(new ArrayList<Value>());
			buffer.put(key, values);
		}

		// Duplicates are kept, so adding the same value twice stores it twice.
		values.add(value);
	}

	@Override
	public Collection<Value> get(final GroupKey key)
	{
		return buffer.get(key);
	}

	@Override
	public Collection<Value> removeByKey(final GroupKey key)
	{
		return buffer.remove(key);
	}

	@Override
	public void remove(final Value value)
	{
		final Iterator<GroupKey> keyIter = buffer.keySet().iterator();
		while (keyIter.hasNext())
		{
			final GroupKey groupKey = keyIter.next();
			final List<Value> values = buffer.get(groupKey);
			// Only the first group found holding the value loses one occurrence, and the method
			// returns at once. An emptied group is removed from the map, so get then returns null.
			if (values.contains(value))
			{
				values.remove(value);
				if (values.isEmpty()) buffer.remove(groupKey);
				return;
			}
		}
	}
}
