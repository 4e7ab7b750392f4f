package com.lorvemex.core.bpel.process;

/**
 * The fault handler for any fault.
 */
public interface IBPELCatchAll extends IBPELActivityOrCompensateContainer {
}
