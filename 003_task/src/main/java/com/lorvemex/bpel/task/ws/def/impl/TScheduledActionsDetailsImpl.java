/*
 * Binding for a scheduled-action time, given as a duration element named for, a deadline element
 * named until, or both. The two are stored independently.
 */
package com.lorvemex.bpel.task.ws.def.impl;

import com.lorvemex.bpel.task.ws.def.TScheduledActionsDetails;
import com.lorvemex.bpel2.activity.BPEL2DeadlineExpr;
import com.lorvemex.bpel2.activity.BPEL2DurationExpr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tScheduledActionsDetails", propOrder = {
    "_for",
    "until"
})
public class TScheduledActionsDetailsImpl
    extends TExtensibleElementsImpl
    implements TScheduledActionsDetails
{

    // for is a Java keyword, so the field is named _for and the annotation restores the element
    // name; propOrder uses the field name.
    @XmlElement(name = "for")
    protected BPEL2DurationExpr _for;
    
    // Has no annotation, but field access still binds it as an element named until.
    protected BPEL2DeadlineExpr until;

    @Override
    public BPEL2DurationExpr getFor() {
        return _for;
    }

    @Override
    public void setFor(BPEL2DurationExpr value) {
        this._for = value;
    }

    @Override
    public BPEL2DeadlineExpr getUntil() {
        return until;
    }

    @Override
    public void setUntil(BPEL2DeadlineExpr value) {
        this.until = value;
    }

}
