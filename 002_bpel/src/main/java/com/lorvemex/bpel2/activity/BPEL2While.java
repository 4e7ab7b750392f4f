package com.lorvemex.bpel2.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELWhile2_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 while: a condition and the activity repeated while it holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tWhile")
@XmlRootElement(name = "while")
public class BPEL2While extends BPEL2Activity implements IBPELWhile2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "while";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    @XmlTransient
    private IBPELBooleanExpr2_0 condition;
    @XmlTransient
    private IBPELActivity activity;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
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

    @Override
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
