package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel2_0.activity.IBPELActivity2_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Base of the BPEL 2.0 activities: the activity name, plus the elements of other namespaces
 * that the activity carries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tActivity", namespace = "http://docs.oasis-open.org/wsbpel/2.0/process/executable")
public abstract class BPEL2Activity extends BPELExtensibleElements implements IBPELActivity2_0 {

    private static final long serialVersionUID = 1L;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    private String name;

    @XmlAnyElement(lax = true)
    private List<Object> any;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the activity name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list of the elements of other namespaces, as JAXB objects where the
     * context knows them, else as DOM elements.
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return any;
    }
}
