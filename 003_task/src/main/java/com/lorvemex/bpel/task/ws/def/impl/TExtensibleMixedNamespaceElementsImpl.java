/*
 * Base JAXB binding for elements that carry optional documentation entries, an optional extensions
 * block and attributes from other namespaces. Fields are bound directly, so the unmarshaller fills
 * them without calling the setters. The subclasses listed in XmlSeeAlso inherit this content,
 * which JAXB writes as documentation then extensions, ahead of their own elements.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TDocumentation;
import com.lorvemex.bpel.task.ws.def.TExtensibleMixedNamespaceElements;
import com.lorvemex.bpel.task.ws.def.TExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensibleMixedNamespaceElements", propOrder = {
    "documentation",
    "extensions"
})
@XmlSeeAlso({
    THumanInteractionsImpl.class,
    TPeopleActivityImpl.class,
    TOverridableTaskElementsImpl.class,
    TOverridableNotificationElementsImpl.class
})
public class TExtensibleMixedNamespaceElementsImpl
    implements TExtensibleMixedNamespaceElements
{
    private static final long serialVersionUID = 1L;
    
    // Stays null until the unmarshaller fills it or getDocumentation first reads it.
    @XmlElement(type = TDocumentationImpl.class)
    protected List<TDocumentation> documentation;
    
    @XmlElement(type = TExtensionsImpl.class)
    protected TExtensionsImpl extensions;
    
    // Collects every attribute that no field maps, keyed by qualified name. It is created eagerly,
    // so it is never null unless reassigned.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    @Override
    public List<TDocumentation> getDocumentation() {
        // Lazy creation means callers always get a live list to add to, and entries they add are
        // marshalled.
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return documentation;
    }

    @Override
    public TExtensions getExtensions() {
        return extensions;
    }
    
    @Override
    public void setExtensions(TExtensions value) {
        // A non-null value that is not a TExtensionsImpl throws ClassCastException; null drops the
        // element.
        extensions = (TExtensionsImpl) value;
    }

    @Override
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
