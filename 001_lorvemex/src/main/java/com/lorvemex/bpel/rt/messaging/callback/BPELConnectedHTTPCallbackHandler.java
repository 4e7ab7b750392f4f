/*
 * JAXB-bindable handler that adds only a fixed XML name and qualified name; its state and listener
 * handling come from the abstract base.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELConnectedHTTPCallbackHandler.ENTITY_NAME)
@XmlRootElement(name = BPELConnectedHTTPCallbackHandler.ENTITY_NAME)
public class BPELConnectedHTTPCallbackHandler extends AbstractBPELCallbackHandler implements IBPELCallbackHandler {
	
	public final static String ENTITY_NAME = "BPELConnectedHTTPCallbackHandler";
	
	/**
	 * Qualified name built from the entity name, using the namespace prefix core.
	 */
	public final static QName ENTITY_QNAME = new QName("http://www.vendor.example/core", ENTITY_NAME, "core");

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
}
