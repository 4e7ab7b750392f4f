/*
 * Stores each message part as a String in a HashMap keyed by part name; a repeated name
 * overwrites, unknown names return null, and getPartNames and getParts return live views in no
 * fixed order.
 */
package com.lorvemex.bpel.rt.messaging.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class XMLStringPartsCollection implements IExternalMessageData {

	private Map<String, String> parts;

	public XMLStringPartsCollection() {
		this.parts = new HashMap<String, String>();
	}

	public Collection<String> getPartNames() {
		return this.parts.keySet();
	}

	public String getPart(String partName) {
		return this.parts.get(partName);
	}

	public void setPart(String partName, String part) {
		this.parts.put(partName, part);
	}

	public Collection<String> getParts() {
		return this.parts.values();
	}

}
