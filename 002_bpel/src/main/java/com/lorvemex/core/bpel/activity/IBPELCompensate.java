package com.lorvemex.core.bpel.activity;

/**
 * The compensate activity.
 */
public interface IBPELCompensate extends IBPELActivity {
}
