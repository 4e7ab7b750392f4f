/*
 * Defines a buffer that groups values by key and can remove one value or a whole group.
 */
package com.lorvemex.bpel.rt.buffer;

import java.util.Collection;

public interface IGroupedBuffer<GK,V> 
{

	public void add(GK key, V value);
	
	public Collection<V> get(GK key);	
	
	public Collection<V> removeByKey(GK key);
	
	public void remove(V value);
}
