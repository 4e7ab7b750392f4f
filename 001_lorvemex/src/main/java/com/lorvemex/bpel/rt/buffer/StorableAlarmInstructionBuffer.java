/*
 * Holds scheduled instruction wrappers by string key in an XMLMap, so the whole buffer can be
 * written to and read from XML through JAXB field access. Each method delegates directly to that
 * map, with no synchronization of its own.
 */
package com.lorvemex.bpel.rt.buffer;

import com.lorvemex.bpel.rt.executor.engine.ScheduledStatefulInstructionWrapper;
import com.lorvemex.core.jaxb.XMLMap;

import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = StorableAlarmInstructionBuffer.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = StorableAlarmInstructionBuffer.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class StorableAlarmInstructionBuffer implements IStorableAlarmInstructionBuffer {

	/**
	 * Used as both the XML type name and the root element name, so renaming it changes the stored
	 * XML format.
	 */
	public static final String ENTITY_NAME = "storableAlarmInstructionWrapper";

	
	/**
	 * Serialized as the alarmInstruction element; JAXB reads and writes this field directly
	 * because of the FIELD access type.
	 */
	@XmlElement(name="alarmInstruction", type=XMLMap.class)
	private Map<String,ScheduledStatefulInstructionWrapper> schedulableInstructionbuffer = new XMLMap<ScheduledStatefulInstructionWrapper>();
	
	@Override
	public ScheduledStatefulInstructionWrapper get(String key) {
		return schedulableInstructionbuffer.get(key);
	}

	@Override
	public void put(String key, ScheduledStatefulInstructionWrapper value) {
		schedulableInstructionbuffer.put(key, value);
	}

	@Override
	public ScheduledStatefulInstructionWrapper remove(String key) {
		return schedulableInstructionbuffer.remove(key);
	}

	@Override
	public Set<String> keySet() {
		return schedulableInstructionbuffer.keySet();
	}
	
	@Override
	public int size() {
		return schedulableInstructionbuffer.size();
	}
}
