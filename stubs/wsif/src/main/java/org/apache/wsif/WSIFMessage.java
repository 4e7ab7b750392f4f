// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of one WSDL message, by part name, in the order they were set. A fault message also
 * carries the name of the WSDL fault.
 */
public class WSIFMessage {

    private final Map<String, Object> parts = new LinkedHashMap<String, Object>();

    private String name;

    /**
     * Sets the value of a part.
     */
    public void setObjectPart(String partName, Object value) {
        parts.put(partName, value);
    }

    /**
     * Returns the value of a part, or null.
     */
    public Object getObjectPart(String partName) {
        return parts.get(partName);
    }

    /**
     * Returns the part names in the order they were set.
     */
    public Iterator<String> getPartNames() {
        return parts.keySet().iterator();
    }

    /**
     * Returns the message name (for a fault message: the WSDL fault name), or null.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the message name.
     */
    public void setName(String name) {
        this.name = name;
    }
}
