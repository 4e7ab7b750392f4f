package com.lorvemex.core.bpel.activity;

import java.util.List;

/**
 * The pick activity.
 */
public interface IBPELPick extends IBPELActivity {

    /**
     * Tells whether a message creates a process instance.
     */
    boolean isCreateInstance();

    /**
     * Returns the onAlarm branches.
     */
    List<IBPELOnAlarm> getOnAlarm();

    /**
     * Returns the onMessage branches.
     */
    List<IBPELOnMessage> getOnMessage();
}
