/*
 * Marker type for any fault data; it declares no methods.
 */
package com.lorvemex.bpel.rt.fault;

public interface IBPELFaultData {

}
