/*
 * JAXB-serializable store of message parts by name, kept in two maps. parts holds
 * ElementOrTypeDataSupport wrappers for serialization, and inMemoryParts holds the raw values that
 * callers read. Writes and removals update both maps. On unmarshalling the wrapper map arrives
 * through setPartsInternal and the raw values are rebuilt from it.
 */
package com.lorvemex.bpel.rt.jaxb;

import com.lorvemex.core.jaxb.ElementOrTypeDataSupport;
import com.lorvemex.core.jaxb.WrappedMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageDataSupport", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "messageDataSupport", namespace = "http://www.lorvemex.com/core")
public class MessageDataSupport {

    public static final String ENTITY_NAME = "messageDataSupport";
    public static final QName ENTITY_QNAME = new QName(
            "http://www.lorvemex.com/core", ENTITY_NAME, "core");
    /**
     * Both maps are transient, so only the WrappedMap form produced by getPartsInternal is
     * written.
     */
    @XmlTransient
    protected Map<String, ElementOrTypeDataSupport> parts = new HashMap<>();
    @XmlTransient
    protected Map<String, Object> inMemoryParts = new HashMap<>();

    public void setPart(String partName, Object value) {
        if (partName == null) {
            return;
        }
        // Only AXIOM elements, JAXBElements and instances of classes annotated with XmlRootElement
        // are stored. Any other value is dropped without notice, and a null value throws
        // NullPointerException at getClass.
        if ((value instanceof OMElement) || (value instanceof JAXBElement)
                || (value.getClass().getAnnotation(XmlRootElement.class))
                != null) {
            ElementOrTypeDataSupport dataSupport = new ElementOrTypeDataSupport();
            dataSupport.setClassName(value.getClass().getName());
            dataSupport.setData(value);
            this.parts.put(partName, dataSupport);
            this.inMemoryParts.put(partName, value);
        }
    }

    public Object getPart(String partName) {
        return inMemoryParts.get(partName);
    }

    public Object removePart(String partName) {
        this.parts.remove(partName);
        return this.inMemoryParts.remove(partName);
    }

    /**
     * Names come from the wrapper map, as a live view of its keys.
     */
    public Set<String> getPartNames() {
        return this.parts.keySet();
    }

    /**
     * Values come from the raw map, also as a live view.
     */
    public Collection<Object> getParts() {
        return inMemoryParts.values();
    }

    public void clear() {
        this.inMemoryParts.clear();
        this.parts.clear();
    }

    /**
     * Unmarshalling fills the wrapper map and, from the values the wrappers have read back,
     * inMemoryParts.
     */
    @XmlElement(name = "parts", type = WrappedMap.class)
    protected void setPartsInternal(WrappedMap partsInternal) {
        // The wrapper map is replaced by the unmarshalled one, not merged with it.
        this.parts = partsInternal.getMap();
        for (Map.Entry<String, ElementOrTypeDataSupport> part : parts.entrySet()) {
            inMemoryParts.put(part.getKey(), part.getValue().getData());
        }
    }

    /**
     * Each marshal gets a new WrappedMap around the live wrapper map.
     */
    protected WrappedMap getPartsInternal() {
        return new WrappedMap(this.parts);
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
