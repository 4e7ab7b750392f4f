/*
 * Narrows the grouped buffer to string keys and storable-context values.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IStorableContext;

public interface IGroupedStorableContextBuffer<V extends IStorableContext> extends IGroupedBuffer<String, V>
{
	
}
