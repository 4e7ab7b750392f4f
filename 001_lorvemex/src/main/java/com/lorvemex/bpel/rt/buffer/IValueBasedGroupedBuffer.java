package com.lorvemex.bpel.rt.buffer;

/**
 * A value based grouped buffer generates a group key based on the value that has to be added to the buffer. After this it can be stored
 * with the generated key in a list.
 *  
 * @param <GK> the group key type
 * @param <V> the value type
 */
public interface IValueBasedGroupedBuffer<GK,V> {
	/**
	 * Generates a group key based on the given value.
	 * 
	 * @param value the value to groups
	 * @return the group key for the given value
	 */
	public GK generateGroupKey(V value);
}
