package com.lorvemex.core.database.list;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list element.
 *
 * @param <K>   the key type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyedListElement")
public class KeyedListElement<K> implements IKeyedListElement<K>, Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlAnyElement(lax = true)
    private K key;

    private LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

    /**
     * Creates an empty element (for JAXB).
     */
    public KeyedListElement()
    {
    }

    /**
     * @param key   the key of the record, or null.
     */
    public KeyedListElement(K key)
    {
        this.key = key;
    }

    @Override
    public K getKey()
    {
        return key;
    }

    @Override
    public Map<String, Object> getData()
    {
        return data;
    }
}
