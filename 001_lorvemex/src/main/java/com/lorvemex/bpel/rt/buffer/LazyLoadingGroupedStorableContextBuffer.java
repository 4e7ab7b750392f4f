package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.bpel.rt.jaxb.XMLStringListWrapper;
import com.lorvemex.core.jaxb.XMLMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LazyLoadingGroupedStorableContextBuffer.ENTITY_NAME)
@XmlRootElement(name = LazyLoadingGroupedStorableContextBuffer.ENTITY_NAME)
public abstract class LazyLoadingGroupedStorableContextBuffer<V extends IStorableContext> implements IGroupedStorableContextBuffer<V> {
	
	public static final String ENTITY_NAME = "lazyLoadingGroupedStorableContextBuffer";
	
	@XmlElement(type=XMLMap.class)
	private Map<String,XMLStringListWrapper> contextIdBuffer = new XMLMap<XMLStringListWrapper>();
	/**
	 * Transient, so the lock objects are not bound to XML under field access.
	 */
	private transient Object remove_sync = new Object();
	private transient Object mutex = new Object();
	
	public LazyLoadingGroupedStorableContextBuffer() {
	}

	@Override
	public void add(String key, V value) {
		
		// The context is cached before its id is recorded, so a get that finds the id can resolve
		// it.
		putContextToCache(value);
		
		synchronized( remove_sync ) {
		
		XMLStringListWrapper idCollection = contextIdBuffer.get(key);
		
		if (idCollection == null) {
			
			idCollection = new XMLStringListWrapper();
			contextIdBuffer.put( key, idCollection );
			
		}
		
		String contextId = value.getContextId();
		
		synchronized( mutex ) {
			
			// Each id is kept once per group; adding the same context twice leaves the list
			// unchanged.
			if (!idCollection.getStringList().contains(contextId)) {
				
				idCollection.getStringList().add(contextId);
				
			}
			
		}
		
		}

	}
		
	@Override
	public Collection<V> get(String key) {

		Collection<V> contextCollection = new ArrayList<V>();
		XMLStringListWrapper idCollection = contextIdBuffer.get(key);
		// An unknown key returns null, not an empty collection.
		if (idCollection == null) return null;

		synchronized( mutex ) {
		
			for (String contextId : idCollection.getStringList()) {
	
				V context = getContextFromCache(contextId);
				contextCollection.add(context);
				
			}
		
		}
		
		return contextCollection;

	}

	@Override
	public Collection<V> removeByKey(String key) {
		
		Collection<V> removedList = null;
		
		// Since the remove sync will lock the entire object this and sync's 
		// in 'get' will be limited, if the locking causes bottlenecks in the future a more
		// sophisticated locking mechanism needs to be implemented
		synchronized( remove_sync ) {
		
			// The contexts must be read before the key is dropped, since get needs the id list.
			removedList = get(key);
			contextIdBuffer.remove(key);
			
		}
		
		return removedList;
	}

	@Override
	public void remove(V value) {
		
		// Since the remove sync will lock the entire object this and sync's 
		// in 'get' will be limited, if the locking causes bottlenecks in the future a more
		// sophisticated locking mechanism needs to be implemented
		synchronized( remove_sync ) {
		
			// Get all the keys
			final Iterator<String> keyIter = contextIdBuffer.keySet().iterator();
			
			final String contextId = value.getContextId();
			
			while ( keyIter.hasNext() ) {
				
				final String groupKey = keyIter.next();
				
				XMLStringListWrapper idCollection = contextIdBuffer.get(groupKey);
				
				// Only the first group holding the id is changed; the loop stops there.
				if (idCollection.getStringList().contains(contextId)) {
					
					synchronized( mutex ) {
						
						idCollection.getStringList().remove(contextId);
						
					}
					
					// An emptied group is dropped, so removing its last context also removes the
					// key.
					if ( idCollection.getStringList().isEmpty() ) {
						
						contextIdBuffer.remove(groupKey);
						
					}
					
					break;
					
				}
							
			}
			
		}
		
	}
	
	protected abstract void putContextToCache( V value );
	
	protected abstract V getContextFromCache(String contextId);

}
