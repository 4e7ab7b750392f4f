/*
 * Fault data that holds one element value of any object type.
 */
package com.lorvemex.bpel.rt.fault;

public interface IBPELElementFaultData extends IBPELFaultData {

	void setElementData(Object element);

	Object getElementData();

}
