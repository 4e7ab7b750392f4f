package com.lorvemex.core.bpel2_0.activity;

/**
 * A BPEL 2.0 rethrow.
 */
public interface IBPELRethrow2_0 extends IBPELActivity2_0 {
}
