package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELSequence;

/**
 * The BPEL 1.1 sequence activity.
 */
public interface IBPELSequence1_1 extends IBPELSequence, IBPELActivity1_1 {
}
