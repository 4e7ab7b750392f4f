package com.lorvemex.core.bpel1_1.process;

import com.lorvemex.core.bpel.process.IBPELCatch;

/**
 * A BPEL 1.1 catch.
 */
public interface IBPELCatch1_1 extends IBPELCatch {
}
