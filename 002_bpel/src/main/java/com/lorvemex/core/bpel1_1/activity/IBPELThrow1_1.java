package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELThrow;

/**
 * The BPEL 1.1 throw activity.
 */
public interface IBPELThrow1_1 extends IBPELThrow, IBPELActivity1_1 {
}
