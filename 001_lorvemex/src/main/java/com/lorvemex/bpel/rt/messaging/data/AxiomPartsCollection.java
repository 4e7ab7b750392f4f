/*
 * Stores message parts in a HashMap by part name; setPart replaces a part of the same name,
 * getPart returns null for unknown names, and both collection getters return live map views.
 */
package com.lorvemex.bpel.rt.messaging.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AxiomPartsCollection implements IExternalMessageData {
	
	private Map<String, Object> parts;
	
	public AxiomPartsCollection() {
		this.parts = new HashMap<String, Object>();
	}
	
	public Collection<String> getPartNames() {
		return this.parts.keySet();
	}

	public Object getPart(String partName) {
		return this.parts.get(partName);
	}

	public void setPart(String partName, Object part) {
		this.parts.put(partName, part);
	}

	public Collection<Object> getParts() {
		return this.parts.values();
	}

}
