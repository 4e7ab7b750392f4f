/*
 * Keeps a key-to-context-id map, serialized through JAXB, instead of the contexts themselves;
 * subclasses supply get, which turns a stored id back into a context.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.core.jaxb.JAXBFriendlyObjectAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = LazyLoadingStorableContextBuffer.ENTITY_NAME)
@XmlRootElement(name = LazyLoadingStorableContextBuffer.ENTITY_NAME)
public abstract class LazyLoadingStorableContextBuffer<V extends IStorableContext> implements IKeyedStorableContextBuffer<V> {
	
	public static final String ENTITY_NAME = "lazyLoadingStorableContextBuffer";
	
	@XmlElement(name = "contextIdMap")
	@XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
	protected Map<String,String> contextIdMap = new HashMap<String,String>();
	
	public LazyLoadingStorableContextBuffer() {
	}
	
	@Override
	public void put(String key, V storableContext) {

		contextIdMap.put(key, storableContext.getContextId());

	}

	@Override
	public V remove(String key) {
		
		V removedContext = get(key);
		contextIdMap.remove(key);
		return removedContext;
	}
	
	/**
	 * Still resolves the context through remove; returns false if the key was absent or its id
	 * resolved to null, and the mapping is dropped either way.
	 */
	public boolean cheapRemove(String key) {
		
		return (remove(key) != null);
		
	}

	public Set<String> keySet() {

		return contextIdMap.keySet();
	}


}
