package com.lorvemex.core.bpel.activity;

/**
 * The assign activity.
 */
public interface IBPELAssign extends IBPELBasicActivity {
}
