package com.lorvemex.core.bpel.activity;

/**
 * The terminate activity.
 */
public interface IBPELTerminate extends IBPELBasicActivity {
}
