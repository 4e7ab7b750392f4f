/*
 * Binds an if with a required condition, a main-branch activity, a list of elseif branches and an
 * optional else. Condition, activity and else are transient fields bound through their setters.
 * JAXB therefore calls each setter while reading, and configureHierarchy runs for parsed children
 * as well as for children set from code. The elseif list is filled by field access, in document
 * order.
 */
package com.lorvemex.bpel2.activity;

import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELElseif2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELIf2_0;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A BPEL 2.0 if: a condition with its activity, elseif branches and an optional else.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tIf")
@XmlRootElement(name = "if")
public class BPEL2If extends BPEL2Activity implements IBPELIf2_0 {

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "if";
    public static final QName ENTITY_QNAME = new QName(BPEL2Process.NSURI_BPEL_2_0, ENTITY_NAME,
            BPEL2Process.PREFIX_BPEL_2_0);

    /**
     * Transient, so that each of these single children is bound once, by its setter, and never
     * also by field access.
     */
    @XmlTransient
    private IBPELBooleanExpr2_0 condition;
    @XmlTransient
    private IBPELActivity activity;
    @XmlElement(name = "elseif", type = BPEL2Elseif.class)
    private List<IBPELElseif2_0> elseif = new ChildEntityList<IBPELElseif2_0>(this);
    @XmlTransient
    private IBPELActivityContainer _else;

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    @Override
    public IBPELBooleanExpr2_0 getCondition() {
        return condition;
    }

    /**
     * Sets the condition of the main branch.
     */
    @XmlElement(name = "condition", type = BPEL2BooleanExpr.class, required = true)
    public void setCondition(IBPELBooleanExpr2_0 value) {
        // The old condition is still in the field when configureHierarchy runs; assigning first
        // would pass the new value as the old one too.
        configureHierarchy(this, value, condition);
        condition = value;
    }

    @Override
    public IBPELActivity getActivity() {
        return activity;
    }

    /**
     * Sets the activity of the main branch: any BPEL 2.0 activity element.
     */
    @XmlElementRef(type = BPEL2Activity.class)
    public void setActivity(IBPELActivity value) {
        // Any element whose class is a known BPEL2Activity subclass can arrive here. Passing null
        // leaves the branch without an activity, after configureHierarchy has seen the old one.
        configureHierarchy(this, value, activity);
        activity = value;
    }

    @Override
    public List<IBPELElseif2_0> getElseif() {
        return elseif;
    }

    /**
     * Returns null when the if has no else element and none has been set.
     */
    @Override
    public IBPELActivityContainer getElse() {
        return _else;
    }

    /**
     * Sets the else branch.
     */
    @XmlElement(name = "else", type = BPEL2ActivityContainer.class)
    public void setElse(IBPELActivityContainer value) {
        configureHierarchy(this, value, _else);
        _else = value;
    }
}
