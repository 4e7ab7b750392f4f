/*
 * Contract for a named BPEL fault with attached data. It also holds the qualified names of the
 * faults the runtime raises.
 */
package com.lorvemex.bpel.rt.fault;

import javax.xml.namespace.QName;

public interface IBPELFault {

	/**
	 * This name uses a different namespace from the three standard faults below, so it never
	 * equals any of them.
	 */
	public static final QName INTERNAL_FAULT_FORCED_TERMINATION = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			"forcedTermination");

	/**
	 * These three use the WS-BPEL 2.0 executable-process namespace, so they match standard fault
	 * names in process definitions.
	 */
	public static final QName STANDARD_FAULT_AMBIGUOUS_RECEIVE = new QName("http://docs.oasis-open.org/wsbpel/2.0/process/executable",
			"ambiguousReceive");

	public static final QName STANDARD_FAULT_SELECTION_FAILURE = new QName("http://docs.oasis-open.org/wsbpel/2.0/process/executable",
			"selectionFailure");

	public static final QName STANDARD_FAULT_UNINITIALIZED_VARIABLE = new QName("http://docs.oasis-open.org/wsbpel/2.0/process/executable",
			"uninitializedVariable");

	/**
	 * This fault is placed in the Lorvemex namespace so it cannot clash with standard WS-BPEL fault
	 * names.
	 */
	public static final QName NON_STANDARD_UNEXPECTED_ERROR = new QName("http://www.lorvemex.com/core", "unexpectedError");

	QName getFaultName();

	void setFaultName(QName faultName);

	IBPELFaultData getFaultData();

	void setFaultData(IBPELFaultData faultData);

}
