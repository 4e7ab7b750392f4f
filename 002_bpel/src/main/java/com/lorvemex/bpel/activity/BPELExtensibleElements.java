package com.lorvemex.bpel.activity;

import com.lorvemex.bpel.BPELEntity;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Base of the BPEL elements that may carry attributes of other namespaces; JAXB keeps those
 * attributes in {@link #getOtherAttributes()}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtensibleElements")
public abstract class BPELExtensibleElements extends BPELEntity implements IBPELExtensibleElements {

    private static final long serialVersionUID = 1L;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Returns the live map of the attributes of other namespaces, by qualified name.
     */
    @Override
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
