/*
 * Binds a pick's onAlarm branch, whose timer is either a for duration or an until deadline, each
 * read through its setter; the rest is inherited from BPEL2ActivityContainer. The two fields are
 * independent, so a caller checks which one is non-null; the class itself does not require exactly
 * one.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel2_0.activity.IBPELDeadlineExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExpression2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELOnAlarmPick2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The onAlarm branch of a BPEL 2.0 pick: a duration (for) or a deadline (until), and the activity
 * it runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tOnAlarmPick")
public class BPEL2OnAlarm extends BPEL2ActivityContainer implements IBPELOnAlarmPick2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "onAlarm";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * for is a Java keyword, hence the underscore; the element name stays for through the setter
     * annotation.
     */
    @XmlTransient
    private IBPELExpression2_0 _for;
    @XmlTransient
    private IBPELDeadlineExpr2_0 until;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELExpression2_0 getFor() {
        return _for;
    }

    /**
     * Sets the duration.
     */
    @XmlElement(name = "for", type = BPEL2DurationExpr.class)
    public void setFor(IBPELExpression2_0 value) {
        // configureHierarchy must see the outgoing duration, so it is called before the field is
        // replaced.
        configureHierarchy(this, value, _for);
        _for = value;
    }

    @Override
    public IBPELDeadlineExpr2_0 getUntil() {
        return until;
    }

    /**
     * Sets the deadline.
     */
    @XmlElement(name = "until", type = BPEL2DeadlineExpr.class)
    public void setUntil(IBPELDeadlineExpr2_0 value) {
        // Same order as for the duration: configureHierarchy first, with the deadline still in the
        // field.
        configureHierarchy(this, value, until);
        until = value;
    }
}
