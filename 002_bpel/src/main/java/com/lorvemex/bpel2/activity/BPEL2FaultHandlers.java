/*
 * Holds the catch clauses of a process or scope as a list, and a single catchAll read through its
 * setter. JAXB fills the list field from catch elements and calls setCatchAll for a catchAll
 * element. With no root element annotation, it is read only where another type names it.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel2_0.process.IBPELFaultHandlers2_0;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The fault handlers of a BPEL 2.0 process or scope: catch clauses and a catchAll.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFaultHandlers")
public class BPEL2FaultHandlers extends BPELExtensibleElements implements IBPELFaultHandlers2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "faultHandlers";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Each catch element is read as BPEL2Catch. The list is built with this as the ChildEntityList
     * owner, and the getter hands out that same list, so callers edit it in place.
     */
    @XmlElement(name = "catch", type = BPEL2Catch.class)
    private List<IBPELCatch> _catch = new ChildEntityList<IBPELCatch>(this);
    @XmlTransient
    private IBPELActivityContainer catchAll;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public List<IBPELCatch> getCatch() {
        return _catch;
    }

    @Override
    public IBPELActivityContainer getCatchAll() {
        return catchAll;
    }

    /**
     * Sets the catchAll.
     */
    @XmlElement(name = "catchAll", type = BPEL2ActivityContainer.class)
    public void setCatchAll(IBPELActivityContainer value) {
        // configureHierarchy runs before the field changes, so it still sees the previous
        // catchAll.
        configureHierarchy(this, value, catchAll);
        catchAll = value;
    }
}
