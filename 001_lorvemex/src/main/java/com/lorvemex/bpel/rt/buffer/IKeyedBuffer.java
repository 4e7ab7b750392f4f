/*
 * Defines a buffer that holds one value per key, with put, get and remove.
 */
package com.lorvemex.bpel.rt.buffer;

public interface IKeyedBuffer<K, V>
{

	public void put(K key, V value);

	public V get(K key);

	public V remove(K key);
}
