/*
 * A JAXB-bound base type whose fields map straight to the schema through field access. It holds a
 * sequence of documentation elements, then any elements from other namespaces, plus a map of
 * attributes from other namespaces. The two lists are made only when their getters are first
 * called. The attribute map exists from construction. TFromPartImpl and TToPartImpl extend it and
 * add their own attributes.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TDocumentation;
import com.lorvemex.bpel.task.ws.def.TExtensibleElements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Base of the extensible b4p elements: documentation first, then elements of other namespaces,
 * and attributes of other namespaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensibleElements", propOrder = {
    "documentation",
    "any"
})
public class TExtensibleElementsImpl
    implements TExtensibleElements
{

    // The field is typed by the interface, so the type attribute tells JAXB which concrete class
    // to build on unmarshalling.
    @XmlElement(type = TDocumentationImpl.class)
    protected List<TDocumentation> documentation;

    // With lax set, an element whose name matches a known root element becomes a bound object; any
    // other element is kept as a DOM element.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    // This map collects every attribute that no field maps, keyed by the attribute's qualified
    // name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    @Override
    public List<TDocumentation> getDocumentation() {
        // Created on first access and returned live, so items callers add are marshalled.
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return documentation;
    }

    @Override
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return any;
    }

    @Override
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
