/*
 * Narrows the keyed buffer to string keys and storable-context values.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IStorableContext;

public interface IKeyedStorableContextBuffer<V extends IStorableContext> extends IKeyedBuffer<String, V>
{
	
}
