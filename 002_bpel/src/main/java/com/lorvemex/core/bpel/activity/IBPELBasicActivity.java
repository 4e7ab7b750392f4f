package com.lorvemex.core.bpel.activity;

/**
 * An activity that holds no other activity.
 */
public interface IBPELBasicActivity extends IBPELActivity {
}
