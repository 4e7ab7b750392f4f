package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCopy;

/**
 * A BPEL 1.1 copy.
 */
public interface IBPELCopy1_1 extends IBPELCopy {
}
