/*
 * Exception type, bound to XML by field through its JAXB annotations, that the lock manager throws
 * when an activity key is already held under a different lock request ID.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.utilities.XMLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="BPActivityAlreadyLockedException", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name="bpActivityAlreadyLockedException", namespace="http://www.lorvemex.com/core")
public class BPActivityAlreadyLockedException extends XMLException
{
	public final static String ENTITY_NAME = "bpActivityAlreadyLockedException";

	private static final long serialVersionUID = 1L;
	
}
