package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The condition and the body of a BPEL 2.0 loop (while, repeatUntil); each subclass binds them
 * as its own elements.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BPEL2Loop extends BPEL2Activity {

    private static final long serialVersionUID = 1L;

    @XmlTransient
    private IBPELBooleanExpr2_0 condition;
    @XmlTransient
    private IBPELActivity activity;

    /**
     * Returns the loop condition.
     */
    public IBPELBooleanExpr2_0 getCondition() {
        return condition;
    }

    /**
     * Sets the loop condition.
     */
    @XmlElement(name = "condition", type = BPEL2BooleanExpr.class, required = true)
    public void setCondition(IBPELBooleanExpr2_0 value) {
        configureHierarchy(this, value, condition);
        condition = value;
    }

    /**
     * Returns the loop body.
     */
    public IBPELActivity getActivity() {
        return activity;
    }

    /**
     * Sets the loop body: any BPEL 2.0 activity element.
     */
    @XmlElementRef(type = BPEL2Activity.class)
    public void setActivity(IBPELActivity value) {
        configureHierarchy(this, value, activity);
        activity = value;
    }
}
