/*
 * JXPath property handler that lets path steps read and write entries, by String name, of
 * application process data and of maps. getPropertyNames lists item names or map keys. getProperty
 * and setProperty look a name up: in process data by a linear scan in findType, in a map by key.
 * Any other kind of object has no properties: it lists no names, reads as null and ignores writes.
 */
package com.lorvemex.core.xml.el.xpath;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.DynamicPropertyHandler;
import org.apache.commons.jxpath.JXPathException;

/**
 * JXPath property handler for containers keyed by String: application process data (items by
 * name) and maps. A step name reads or writes the entry of that key.
 */
public class CustomMapDynamicPropertyHandler implements DynamicPropertyHandler {

    @Override
    public String[] getPropertyNames(Object object) {
        List<String> names = new ArrayList<>();
        if (object instanceof IApplicationProcessData) {
            for (IApplicationProcessDataType type : (IApplicationProcessData) object) {
                names.add(type.getName());
            }
        } else if (object instanceof Map) {
            for (Object key : ((Map<?, ?>) object).keySet()) {
                // A key that is not a String is listed by its text, but getProperty looks that
                // text up as a String key, so in a map that compares keys by equals it does not
                // reach that entry.
                names.add(String.valueOf(key));
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public Object getProperty(Object object, String propertyName) {
        if (object instanceof IApplicationProcessData) {
            IApplicationProcessDataType type = findType((IApplicationProcessData) object, propertyName);
            // Null when no item carries the name; otherwise the value held for the matching type.
            return type == null ? null : ((IApplicationProcessData) object).get(type);
        }
        return object instanceof Map ? ((Map<?, ?>) object).get(propertyName) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setProperty(Object object, String propertyName, Object value) {
        if (object instanceof IApplicationProcessData) {
            IApplicationProcessData data = (IApplicationProcessData) object;
            IApplicationProcessDataType type = findType(data, propertyName);
            // An unknown name declares a new type from the value's runtime class, or
            // java.lang.Object for null; for example, setting "count" to Integer 5 declares
            // "count" of java.lang.Integer.
            if (type == null) {
                type = new ApplicationProcessDataType(propertyName,
                        value == null ? Object.class.getName() : value.getClass().getName());
            }
            try {
                data.setData(type, value);
            } catch (ApplicationProcessException e) {
                // The handler interface allows no checked exceptions, so a refused write is
                // rethrown as the unchecked JXPathException with the cause kept.
                throw new JXPathException("Cannot set '" + propertyName + "': " + e.getMessage(), e);
            }
        } else if (object instanceof Map) {
            ((Map<String, Object>) object).put(propertyName, value);
        }
    }

    private static IApplicationProcessDataType findType(IApplicationProcessData data, String name) {
        for (IApplicationProcessDataType type : data) {
            // The first type whose name matches wins, and the cost grows with the number of items.
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
