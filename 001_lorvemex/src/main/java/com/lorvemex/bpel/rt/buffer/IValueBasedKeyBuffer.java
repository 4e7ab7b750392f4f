package com.lorvemex.bpel.rt.buffer;

/**
 * A value based keyed buffer generates a key based on the value that has to be added to the buffer. After this it can be stored
 * with the generated key in a map.
 *  
 * @param <K> the key type
 * @param <V> the value type
 */
public interface IValueBasedKeyBuffer<K,V> extends IKeyedBuffer<K,V>{
	/**
	 * Generates a key based on the given value.
	 * 
	 * @param value the value to key
	 * @return the key for the given value
	 */
	public K generateKey(V value);
}
