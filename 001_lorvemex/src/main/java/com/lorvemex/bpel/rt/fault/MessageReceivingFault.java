/*
 * Runtime fault built from a text message alone, with no IBPELFault attached.
 */
package com.lorvemex.bpel.rt.fault;

public class MessageReceivingFault extends BPELRuntimeException {

	private static final long serialVersionUID = 1L;

	public MessageReceivingFault(String message) {
		super(message);
	}
}
