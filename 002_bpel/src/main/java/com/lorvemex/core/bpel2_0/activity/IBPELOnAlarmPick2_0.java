package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELOnAlarm;

/**
 * The onAlarm of a BPEL 2.0 pick.
 */
public interface IBPELOnAlarmPick2_0 extends IBPELOnAlarm {

    /**
     * Returns the duration expression, or null.
     */
    IBPELExpression2_0 getFor();

    /**
     * Returns the deadline expression, or null.
     */
    IBPELDeadlineExpr2_0 getUntil();
}
