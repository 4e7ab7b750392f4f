/*
 * Pairs a from-spec and a to-spec with two flags. Both specs sit in fields hidden from binding, so
 * JAXB reads them through the annotated setters. Each assignment, on read or from code, passes the
 * new and the previous child to configureHierarchy. The flag attributes go through a boolean
 * adapter and stay null when absent.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.adapter.BPELAdapterBoolean;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel2_0.activity.IBPELCopy2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 copy: a from-spec, a to-spec and the yes/no flags keepSrcElementName and
 * ignoreMissingFromData (absent means no).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCopy")
public class BPEL2Copy extends BPELExtensibleElements implements IBPELCopy2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "copy";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlTransient
    private IBPELCopyFrom from;
    @XmlTransient
    private IBPELCopyTo to;
    /**
     * Boxed so that an absent attribute stays null and is left out when the copy is written.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean keepSrcElementName;
    @XmlAttribute
    @XmlJavaTypeAdapter(BPELAdapterBoolean.class)
    private Boolean ignoreMissingFromData;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELCopyFrom getFrom() {
        return from;
    }

    /**
     * Sets the from-spec.
     */
    @XmlElement(name = "from", type = BPEL2CopyFrom.class, required = true)
    public void setFrom(IBPELCopyFrom value) {
        // Runs before the field is replaced, so the previous from-spec is still passed along.
        configureHierarchy(this, value, from);
        from = value;
    }

    @Override
    public IBPELCopyTo getTo() {
        return to;
    }

    /**
     * Sets the to-spec.
     */
    @XmlElement(name = "to", type = BPEL2CopyTo.class, required = true)
    public void setTo(IBPELCopyTo value) {
        // Same order as for the from-spec: the outgoing to-spec reaches configureHierarchy before
        // it is overwritten.
        configureHierarchy(this, value, to);
        to = value;
    }

    @Override
    public boolean isKeepSrcElementName() {
        // An absent attribute leaves the field null, and Boolean.TRUE.equals(null) is false, so
        // the flag reads as false instead of throwing.
        return Boolean.TRUE.equals(keepSrcElementName);
    }

    @Override
    public boolean isIgnoreMissingFromData() {
        return Boolean.TRUE.equals(ignoreMissingFromData);
    }
}
