package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELTerminate;

/**
 * The BPEL 1.1 terminate activity.
 */
public interface IBPELTerminate1_1 extends IBPELTerminate, IBPELActivity1_1 {
}
