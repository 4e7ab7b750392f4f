package com.lorvemex.core.bpel.activity;

/**
 * The wait activity.
 */
public interface IBPELWait extends IBPELBasicActivity {
}
