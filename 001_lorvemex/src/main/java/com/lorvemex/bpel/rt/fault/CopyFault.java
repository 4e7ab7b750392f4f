/*
 * Runtime fault for a failed copy. When built from a fault alone, its message is the local part of
 * that fault's name.
 */
package com.lorvemex.bpel.rt.fault;

public class CopyFault extends BPELRuntimeException {

	private static final long serialVersionUID = 1L;

	public CopyFault(String message) {
		super(message);
	}

	public CopyFault(String message, IBPELFault bpelFault) {
		super(message);
		this.setBpelFault(bpelFault);
	}

	public CopyFault(IBPELFault bpelFault) {
		super(bpelFault.getFaultName().getLocalPart());
		this.setBpelFault(bpelFault);
	}

}
