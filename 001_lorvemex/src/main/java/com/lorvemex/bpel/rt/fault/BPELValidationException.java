/*
 * Checked exception that carries only a validation message.
 */
package com.lorvemex.bpel.rt.fault;

public class BPELValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public BPELValidationException(String message) {
		super(message);
	}

}
