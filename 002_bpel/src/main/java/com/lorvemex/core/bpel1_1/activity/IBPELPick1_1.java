package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELPick;

/**
 * The BPEL 1.1 pick activity.
 */
public interface IBPELPick1_1 extends IBPELPick, IBPELActivity1_1 {
}
