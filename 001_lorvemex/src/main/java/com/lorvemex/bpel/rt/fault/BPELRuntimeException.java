/*
 * Checked exception for runtime faults that may hold an IBPELFault. When built from a fault, its
 * message is the local part of the fault name.
 */
package com.lorvemex.bpel.rt.fault;

public class BPELRuntimeException extends Exception {

	/**
	 * Ready-made shared exceptions, each created once when the class loads. Their stack trace is
	 * therefore the one captured at that moment, not where they are later thrown.
	 */
	public static final BPELRuntimeException selectionFailure = new BPELRuntimeException(BPELFault.selectionFailure);

	public static final BPELRuntimeException uninitializedVariable = new BPELRuntimeException(BPELFault.uninitializedVariable);

	public static final BPELRuntimeException NON_STD_unexpectedError = new BPELRuntimeException(BPELFault.NON_STD_unexpectedError);

	private static final long serialVersionUID = 1L;

	private IBPELFault bpelFault;

	public BPELRuntimeException() {
		;
	}

	public BPELRuntimeException(String message, Throwable e) {
		super(message, e);
	}

	public BPELRuntimeException(String message) {
		super(message);
	}

	public BPELRuntimeException(Exception e) {
		super(e);
	}

	public BPELRuntimeException(IBPELFault bpelFault) {
		super(bpelFault.getFaultName().getLocalPart());
		this.bpelFault = bpelFault;
	}

	public IBPELFault getBpelFault() {
		return bpelFault;
	}

	public void setBpelFault(IBPELFault bpelFault) {
		this.bpelFault = bpelFault;
	}
}
