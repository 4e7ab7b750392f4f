package com.lorvemex.core.bpel2_0.activity;

/**
 * A BPEL 2.0 exit.
 */
public interface IBPELExit2_0 extends IBPELActivity2_0 {
}
