/*
 * Declares an exception that JAXB can bind to and from XML as a root element in the core
 * namespace, adding no behaviour beyond XMLException.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.utilities.XMLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind fields directly rather than getter and setter pairs.
 */
@XmlAccessorType (XmlAccessType. FIELD)
@XmlType (name = "InvalidBPActivityLockRequestException", namespace = "http://www.lorvemex.com/core")
@XmlRootElement (
	name = InvalidBPActivityLockRequestException. ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class InvalidBPActivityLockRequestException extends XMLException
{
	// Referenced by the root element annotation, so it is the local element name this exception
	// takes in XML.
	public static final String ENTITY_NAME = "invalidBPActivityLockRequestException";
	
	/**
	 * Serial version Id
	 */
	private static final long serialVersionUID = 1L;
}
