/*
 * Unsynchronized HashMap-backed keyed buffer; keySet returns the map's live view, so removing keys
 * through it removes entries.
 */
package com.lorvemex.bpel.rt.buffer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeyedBuffer<K,V> implements IKeyedBuffer<K,V> {

	private Map<K,V> buffer = new HashMap<K,V>();
	
	
	
	@Override
	public V get(K key) {
		return buffer.get(key);
	}
	
	@Override
	public void put(K key, V value) {
		buffer.put(key, value);
	}

	@Override
	public V remove(K key) {
		return buffer.remove(key);
	}
	
	public Set<K> keySet(){
		return buffer.keySet();
	}

}
