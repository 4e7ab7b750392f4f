package com.lorvemex.core.jaxb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Lets JAXB store values whose declared type it cannot bind, such as maps with any key type and
 * collections nested in them: maps become key/value entries and collections items, recursively,
 * while other values are written with their own type. Maps read back as insertion-ordered maps,
 * collections as lists.
 */
public class JAXBFriendlyObjectAdapter extends XmlAdapter<JAXBFriendlyObjectAdapter.AdaptedValue, Object> {

    private static final String MAP = "map";

    private static final String LIST = "list";

    /**
     * The XML form of a value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "jaxbFriendlyValue", namespace = "http://www.lorvemex.com/core")
    public static class AdaptedValue {

        @XmlAttribute
        private String kind;

        @XmlElement(name = "entry")
        private List<Entry> entries;

        @XmlElement(name = "item")
        private List<AdaptedValue> items;

        @XmlElement(name = "value")
        private Object value;
    }

    /**
     * The XML form of one map entry.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "jaxbFriendlyEntry", namespace = "http://www.lorvemex.com/core")
    public static class Entry {

        @XmlElement(name = "key")
        private Object key;

        @XmlElement(name = "value")
        private AdaptedValue value;
    }

    @Override
    public AdaptedValue marshal(Object value) {
        if (value == null) {
            return null;
        }
        AdaptedValue adapted = new AdaptedValue();
        if (value instanceof Map) {
            adapted.kind = MAP;
            adapted.entries = new ArrayList<>();
            for (Map.Entry<?, ?> mapEntry : ((Map<?, ?>) value).entrySet()) {
                Entry entry = new Entry();
                entry.key = mapEntry.getKey();
                entry.value = marshal(mapEntry.getValue());
                adapted.entries.add(entry);
            }
        } else if (value instanceof Collection) {
            adapted.kind = LIST;
            adapted.items = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                // A null item stays in place as an empty item.
                adapted.items.add(item == null ? new AdaptedValue() : marshal(item));
            }
        } else {
            adapted.value = value;
        }
        return adapted;
    }

    @Override
    public Object unmarshal(AdaptedValue adapted) {
        if (adapted == null) {
            return null;
        }
        if (MAP.equals(adapted.kind)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            if (adapted.entries != null) {
                for (Entry entry : adapted.entries) {
                    map.put(entry.key, unmarshal(entry.value));
                }
            }
            return map;
        }
        if (LIST.equals(adapted.kind)) {
            List<Object> list = new ArrayList<>();
            if (adapted.items != null) {
                for (AdaptedValue item : adapted.items) {
                    list.add(unmarshal(item));
                }
            }
            return list;
        }
        return adapted.value;
    }
}
