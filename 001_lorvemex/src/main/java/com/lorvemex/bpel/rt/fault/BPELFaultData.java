/*
 * Empty base class for fault data. It gives JAXB a concrete type for the data field in BPELFault,
 * and the element and message variants extend it.
 */
package com.lorvemex.bpel.rt.fault;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = BPELFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BPELFaultData implements IBPELFaultData {

	public static final String ENTITY_NAME = "bpelFaultData";

}
