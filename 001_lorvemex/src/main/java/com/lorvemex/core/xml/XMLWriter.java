/*
 * Builds XML text in a StringBuilder. Each start tag pushes an OpenElement on a stack, and each
 * end tag pops one. Namespace declarations queued by declareNamespace are written on the next
 * start tag. An xmlns attribute is dropped when the nearest open element already binds that prefix
 * to the same URI.
 */
package com.lorvemex.core.xml;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An {@link IXMLWriter} that builds the XML text in memory; {@link #toString()} returns it.
 */
public class XMLWriter implements IXMLWriter {

    private final StringBuilder out = new StringBuilder();

    /** The open elements, innermost first. */
    private final Deque<OpenElement> open = new ArrayDeque<OpenElement>();

    /** Declarations waiting for the next start tag: prefix to URI. */
    private final Map<String, String> pending = new LinkedHashMap<String, String>();

    /** An open element: the name written and the prefixes it declares. */
    private static class OpenElement {
        String name;
        Map<String, String> declared = new HashMap<String, String>();
    }

    @Override
    public void addStartTag(String name) {
        addStartTag(name, null);
    }

    @Override
    public void addStartTag(String name, XMLAttributes attributes) {
        OpenElement element = new OpenElement();
        element.name = name;
        // A bare name inside a prefixed element takes that element's prefix, so "variables" inside
        // "bpel:process" is written as "bpel:variables".
        if (name.indexOf(':') < 0 && !open.isEmpty() && open.peek().name.indexOf(':') > 0) {
            element.name = open.peek().name.substring(0, open.peek().name.indexOf(':') + 1) + name;
        }
        // Pending declarations go in first; a caller attribute with the same key then replaces the
        // value and keeps the first position.
        Map<String, String> all = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> declaration : pending.entrySet()) {
            all.put(declaration.getKey().length() == 0 ? "xmlns" : "xmlns:" + declaration.getKey(),
                    declaration.getValue());
        }
        pending.clear();
        if (attributes != null) {
            all.putAll(attributes.attributes);
        }
        out.append('<').append(element.name);
        for (Map.Entry<String, String> attribute : all.entrySet()) {
            String attributeName = attribute.getKey();
            if (attributeName.equals("xmlns") || attributeName.startsWith("xmlns:")) {
                // "xmlns" has length 5 and maps to the default prefix ""; "xmlns:tns" maps to
                // "tns".
                String prefix = attributeName.length() > 5 ? attributeName.substring(6) : "";
                // The lookup runs before this element is pushed, so only its ancestors are
                // checked.
                if (attribute.getValue().equals(lookupNamespace(prefix))) {
                    continue;
                }
                // Recording the binding lets descendants skip an identical declaration of their
                // own.
                element.declared.put(prefix, attribute.getValue());
            }
            out.append(' ').append(attributeName).append("=\"");
            escape(attribute.getValue());
            out.append('"');
        }
        out.append('>');
        open.push(element);
    }

    @Override
    public void addEndTag(String name) {
        // Writes the name stored when the tag was opened, including any inherited prefix, and
        // ignores the argument; on an empty stack, pop throws NoSuchElementException.
        out.append("</").append(open.pop().name).append('>');
    }

    @Override
    public void declareNamespace(String prefix, String uri) {
        // Declaring the same prefix again before the next start tag replaces the earlier URI.
        pending.put(prefix, uri);
    }

    @Override
    public void addXML(String xml) {
        out.append(xml);
    }

    @Override
    public void addText(String text) {
        escape(text);
    }

    /**
     * Returns the XML written so far.
     */
    @Override
    public String toString() {
        return out.toString();
    }

    private String lookupNamespace(String prefix) {
        // ArrayDeque iterates from the last pushed element, so the innermost binding wins.
        for (OpenElement element : open) {
            if (element.declared.containsKey(prefix)) {
                return element.declared.get(prefix);
            }
        }
        return null;
    }

    /**
     * Serves both text and double-quoted attribute values.
     */
    private void escape(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') out.append("&amp;");
            else if (c == '<') out.append("&lt;");
            else if (c == '>') out.append("&gt;");
            else if (c == '"') out.append("&quot;");
            else out.append(c);
        }
    }
}
