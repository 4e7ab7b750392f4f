/*
 * Binds the grouped lazy-loading buffer's two cache hooks to the shared ContextCache for activity
 * instruction contexts, so the group lists can hold only context ids while the contexts themselves
 * stay in the cache.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LazyLoadingGroupedActivityInstructionContextBuffer.ENTITY_NAME)
@XmlRootElement(name = LazyLoadingGroupedActivityInstructionContextBuffer.ENTITY_NAME)
public class LazyLoadingGroupedActivityInstructionContextBuffer extends LazyLoadingGroupedStorableContextBuffer<IActivityInstructionContext> {
	
	public static final String ENTITY_NAME = "lazyLoadingGroupedActivityInstructionContextBuffer";


	@Override
	protected IActivityInstructionContext getContextFromCache(String contextId) {
		return ContextCache.getInstance().getActivityInstructionContext(contextId);
	}


	/**
	 * Called by add before the id is grouped, so a later get can resolve that id.
	 */
	@Override
	protected void putContextToCache(IActivityInstructionContext value) {
		ContextCache.getInstance().addActivityInstructionContext(value);
	}
}
