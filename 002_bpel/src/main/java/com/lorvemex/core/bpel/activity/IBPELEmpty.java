package com.lorvemex.core.bpel.activity;

/**
 * The empty activity.
 */
public interface IBPELEmpty extends IBPELBasicActivity {
}
