/*
 * A checked exception carrying only a message, declared by mediator methods such as
 * processReceive.
 */
package com.lorvemex.bpel.rt.messaging;

public class BPELMessagingException extends Exception
{

	private static final long serialVersionUID = 1L;

	public BPELMessagingException(String message)
	{
		super(message);
	}
}
