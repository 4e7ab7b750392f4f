package com.lorvemex.core.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The attributes of one start tag, in the order they were added. Adding a name again replaces its
 * value.
 */
public class XMLAttributes {

    /** Attribute name (possibly prefixed, or an xmlns declaration) to value. */
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    /**
     * Adds an attribute with a text value.
     */
    public void add(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * Adds an attribute whose value is a qualified name, written as prefix:localPart. The prefix is
     * declared on the same tag, so the value can be resolved wherever the tag ends up; a name in a
     * namespace but without a prefix gets a made-up one.
     */
    public void add(String name, QName value) {
        String prefix = value.getPrefix();
        if (value.getNamespaceURI().length() > 0) {
            if (prefix.length() == 0) {
                prefix = "qn" + attributes.size();
            }
            for (int n = attributes.size(); attributes.containsKey("xmlns:" + prefix)
                    && !value.getNamespaceURI().equals(attributes.get("xmlns:" + prefix)); n++) {
                prefix = "qn" + n;
            }
            if (!attributes.containsKey("xmlns:" + prefix)) {
                attributes.put("xmlns:" + prefix, value.getNamespaceURI());
            }
        }
        attributes.put(name, prefix.length() == 0 ? value.getLocalPart() : prefix + ":" + value.getLocalPart());
    }
}
