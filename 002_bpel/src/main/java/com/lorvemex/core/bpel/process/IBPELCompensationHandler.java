package com.lorvemex.core.bpel.process;

/**
 * The compensation handler of a scope or invoke.
 */
public interface IBPELCompensationHandler extends IBPELActivityOrCompensateContainer {
}
