package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * A BPEL 2.0 activity.
 */
public interface IBPELActivity2_0 extends IBPELActivity {
}
