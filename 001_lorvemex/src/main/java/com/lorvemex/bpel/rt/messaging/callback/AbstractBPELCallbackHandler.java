/*
 * Holds the state every callback handler shares: a random ID fixed per instance, an optional state
 * listener and a WS-Addressing header. JAXB marshals the fields directly, so the ID and header
 * survive a round trip while the listener does not.
 */
package com.lorvemex.bpel.rt.messaging.callback;

import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;
import com.lorvemex.bpel.rt.ws.addressing.SOAPHeader;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = AbstractBPELCallbackHandler.ENTITY_NAME)
public abstract class AbstractBPELCallbackHandler implements IBPELCallbackHandler {
	
	public final static String ENTITY_NAME = "AbstractBPELCallbackHandler";

	/**
	 * Not marshalled, so a handler rebuilt by JAXB has no listener until one is set again.
	 */
	@XmlTransient
	private IBPELCallbackStateListener stateListener;
	
	@XmlElement
	private String uuidForInstance = UUID.randomUUID().toString();
	
	/**
	 * Declared as an interface type, so JAXB is told to bind it as SOAPHeader.
	 */
	@XmlElement (type=SOAPHeader.class)
	protected ISOAPHeader addressingHeader;
	
	@Override
	@XmlTransient
	public void setStateListener(IBPELCallbackStateListener stateListener) {
		this.stateListener = stateListener;
	}
	
	@Override
	public IBPELCallbackStateListener getStateListener() {
		return stateListener;
	}
	
	@Override
	public String getCallbackID() {
		return uuidForInstance;
	}

	@Override
	public ISOAPHeader getAddressingHeader() {
		return addressingHeader;
	}

	@Override
	public void setAddressingHeader(ISOAPHeader addressingHeader) {
		this.addressingHeader = addressingHeader;
	}
}
