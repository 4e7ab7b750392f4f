/*
 * Resolves activity instruction contexts lazily: the inherited map holds only a context id per
 * key, and each get fetches the context from the shared ContextCache.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LazyLoadingActivityInstructionContextBuffer.ENTITY_NAME)
@XmlRootElement(name = LazyLoadingActivityInstructionContextBuffer.ENTITY_NAME)
public class LazyLoadingActivityInstructionContextBuffer extends LazyLoadingStorableContextBuffer<IActivityInstructionContext> {

	public static final String ENTITY_NAME = "LazyLoadingActivityInstructionContextBuffer";

	/**
	 * Two lookups: key to context id in the inherited map, then id to context in the cache.
	 */
	@Override
	public IActivityInstructionContext get(String key) {
		return ContextCache.getInstance().getActivityInstructionContext(contextIdMap.get(key));
	}
}
