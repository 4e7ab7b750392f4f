/*
 * Marker for process-data variables; it adds nothing to the normal message variable contract.
 */
package com.lorvemex.bpel.rt.java.variable;

public interface IBPELProcessDataVariableImpl extends IBPELNormalMessageVariableImpl {
}
