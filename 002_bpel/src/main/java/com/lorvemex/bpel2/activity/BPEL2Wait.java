/*
 * Maps the BPEL 2.0 wait element, whose timing is a for duration or an until deadline. Both are
 * kept in fields hidden from JAXB and bound through annotated setters. Each setter links the new
 * expression into the tree and passes the old one for removal before storing it. The two setters
 * are independent of each other.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELWait;
import com.lorvemex.core.bpel2_0.activity.IBPELDeadlineExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExpression2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 wait: a duration (for) or a deadline (until).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tWait")
@XmlRootElement(name = "wait")
public class BPEL2Wait extends BPEL2Activity implements IBPELWait {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "wait";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * The for child is bound through setFor and getFor, so the field name plays no part in the
     * XML.
     */
    @XmlTransient
    private IBPELExpression2_0 _for;
    @XmlTransient
    private IBPELDeadlineExpr2_0 until;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Returns the duration expression, or null.
     */
    public IBPELExpression2_0 getFor() {
        return _for;
    }

    /**
     * Sets the duration.
     */
    @XmlElement(name = "for", type = BPEL2DurationExpr.class)
    public void setFor(IBPELExpression2_0 value) {
        configureHierarchy(this, value, _for);
        _for = value;
    }

    /**
     * Returns the deadline expression, or null.
     */
    public IBPELDeadlineExpr2_0 getUntil() {
        return until;
    }

    /**
     * Sets the deadline.
     */
    @XmlElement(name = "until", type = BPEL2DeadlineExpr.class)
    public void setUntil(IBPELDeadlineExpr2_0 value) {
        // configureHierarchy must see the old deadline before the field is overwritten; otherwise
        // a null value would leave nothing to detach.
        configureHierarchy(this, value, until);
        until = value;
    }
}
