/*
 * Runtime fault built from a text message alone, with no IBPELFault attached unless one is set
 * later.
 */
package com.lorvemex.bpel.rt.fault;

public class MessageSendingFault extends BPELRuntimeException {

	private static final long serialVersionUID = 1L;

	public MessageSendingFault(String message) {
		super(message);
	}

}
