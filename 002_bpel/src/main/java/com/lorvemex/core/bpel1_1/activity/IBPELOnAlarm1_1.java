package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELOnAlarm;

/**
 * A BPEL 1.1 onAlarm.
 */
public interface IBPELOnAlarm1_1 extends IBPELOnAlarm {

    /**
     * Returns the duration expression, or null.
     */
    String getAlarmFor();

    /**
     * Returns the deadline expression, or null.
     */
    String getAlarmUntil();
}
