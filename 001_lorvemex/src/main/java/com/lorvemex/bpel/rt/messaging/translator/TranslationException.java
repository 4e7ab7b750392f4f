package com.lorvemex.bpel.rt.messaging.translator;

/**
 * Thrown when there is a problem translating an external value to an internal value or vice versa.
 * 
 *
 */
public class TranslationException extends Exception {

	private static final long serialVersionUID = 1L;

	public TranslationException(String arg0) {
		super(arg0);
	}

	/**
	 * Use this form to keep the underlying failure as the cause.
	 */
	public TranslationException(String message, Throwable cause) {
		super(message,cause);
	}
	
	
	
}
