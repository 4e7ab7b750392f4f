/*
 * Models one elseif branch of an if as JAXB-bound data: a required condition element read through
 * setCondition, with the rest inherited from BPEL2ActivityContainer. It has no root element
 * annotation, so it is only read where BPEL2If's elseif list names it.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELElseif2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An elseif branch of a BPEL 2.0 if: a condition and an activity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tElseif")
public class BPEL2Elseif extends BPEL2ActivityContainer implements IBPELElseif2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "elseif";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Transient on the field so that JAXB binds the condition once, through the annotated setter,
     * and not a second time by field access.
     */
    @XmlTransient
    private IBPELBooleanExpr2_0 condition;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELBooleanExpr2_0 getCondition() {
        return condition;
    }

    /**
     * Sets the branch condition.
     */
    @XmlElement(name = "condition", type = BPEL2BooleanExpr.class, required = true)
    public void setCondition(IBPELBooleanExpr2_0 value) {
        // configureHierarchy gets the new value and the condition still held in the field, so the
        // assignment must come after the call.
        configureHierarchy(this, value, condition);
        condition = value;
    }
}
