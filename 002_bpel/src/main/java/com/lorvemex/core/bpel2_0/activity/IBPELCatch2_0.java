package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.process.IBPELCatch;

/**
 * A BPEL 2.0 catch: its handler is always an activity.
 */
public interface IBPELCatch2_0 extends IBPELCatch {
}
