/*
 * Models a BPEL fault as a qualified fault name plus optional fault data, mapped to XML by JAXB
 * with the name as an attribute. Shared instances for common faults are built from the name
 * constants in IBPELFault.
 */
package com.lorvemex.bpel.rt.fault;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELFault.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = BPELFault.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BPELFault implements IBPELFault {

	public static final String ENTITY_NAME = "bpelFault";

	/**
	 * Each shared fault is created once when the class loads, has no fault data, and is reused by
	 * the ready-made exceptions in BPELRuntimeException.
	 */
	public static IBPELFault ambiguousReceive = new BPELFault(STANDARD_FAULT_AMBIGUOUS_RECEIVE);

	public static IBPELFault selectionFailure = new BPELFault(STANDARD_FAULT_SELECTION_FAILURE);

	public static IBPELFault uninitializedVariable = new BPELFault(STANDARD_FAULT_UNINITIALIZED_VARIABLE);

	public static IBPELFault NON_STD_unexpectedError = new BPELFault(NON_STANDARD_UNEXPECTED_ERROR);

	@XmlAttribute
	private QName faultName;

	/**
	 * JAXB binds this interface-typed field as the concrete BPELFaultData, because it cannot bind
	 * an interface type on its own.
	 */
	@XmlElement(type = BPELFaultData.class)
	private IBPELFaultData faultData;

	/**
	 * No-argument constructor used by JAXB when unmarshalling; it leaves the name and the data
	 * null.
	 */
	public BPELFault() {
	}

	public BPELFault(QName faultName) {
		this.faultName = faultName;
	}

	@Override
	public QName getFaultName() {
		return faultName;
	}

	@Override
	public void setFaultName(QName faultName) {
		this.faultName = faultName;
	}

	@Override
	public IBPELFaultData getFaultData() {
		return faultData;
	}

	@Override
	public void setFaultData(IBPELFaultData faultData) {
		this.faultData = faultData;
	}

}
