package com.lorvemex.bpel.task;

/**
 * BPEL human task extension elements namespace.
 * 
 */

public class PackageInfo {

	/**
	 * Namespace URI for the b4p extension elements. PREFIX_B4P is the prefix bound to it.
	 */
	public static final String NSURI_B4P = "http://docs.oasis-open.org/ns/bpel4people/bpel4people/200803";
	public static final String PREFIX_B4P = "b4p";

}
