/*
 * Extends the activity container with the fault to catch and the variable that holds it, and
 * reports its own catch name in place of the container's. The compensate field is hidden from
 * binding and its accessors carry no annotation. As a result it is never read from or written to
 * XML and lives only on the object.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELCompensate;
import com.lorvemex.core.bpel2_0.activity.IBPELCatch2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 catch: the fault it handles and the activity that handles it. BPEL 2.0 has no
 * compensate element here; a compensate given through {@link #setCompensate} is kept like a 1.1
 * catch keeps one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCatch")
public class BPEL2Catch extends BPEL2ActivityContainer implements IBPELCatch2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "catch";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlAttribute
    private QName faultName;
    /**
     * Filled only from the document; no setter exists, so code cannot change it after parsing.
     */
    @XmlAttribute
    private String faultVariable;
    @XmlTransient
    private IBPELCompensate compensate;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public QName getFaultName() {
        return faultName;
    }

    @Override
    public void setFaultName(QName faultName) {
        this.faultName = faultName;
    }

    @Override
    public String getFaultVariable() {
        return faultVariable;
    }

    @Override
    public IBPELCompensate getCompensate() {
        return compensate;
    }

    @Override
    public void setCompensate(IBPELCompensate value) {
        // Called before the field changes, so the previous compensate is still passed along.
        configureHierarchy(this, value, compensate);
        compensate = value;
    }
}
