package com.lorvemex.core.jaxb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Carries a map through JAXB, for properties that expose their map in this wrapper.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wrappedMap", namespace = "http://www.lorvemex.com/core")
public class WrappedMap<K, V> {

    @XmlElement(name = "map")
    @XmlJavaTypeAdapter(JAXBFriendlyObjectAdapter.class)
    private Map<K, V> map;

    /**
     * Creates an empty wrapper (for JAXB).
     */
    public WrappedMap() {
        this.map = new HashMap<>();
    }

    /**
     * Wraps the given map.
     */
    public WrappedMap(Map<K, V> map) {
        this.map = map;
    }

    /**
     * Returns the wrapped map.
     */
    public Map<K, V> getMap() {
        return map;
    }
}
