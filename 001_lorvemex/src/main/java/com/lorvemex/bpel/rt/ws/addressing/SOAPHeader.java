package com.lorvemex.bpel.rt.ws.addressing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * JAXB view of a SOAP 1.1 header (soapenv:Header) that keeps its WS-Addressing (W3C 2005/08)
 * ReplyTo, MessageID and Action; other header blocks are skipped when it is read. It is listed in
 * the core entity list, so the core JAXB context reads a soapenv:Header element as this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Header", namespace = SOAPHeader.SOAP_ENVELOPE_NS)
public class SOAPHeader implements ISOAPHeader {

	/** The SOAP 1.1 envelope namespace. */
	public static final String SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The WS-Addressing 1.0 (W3C) namespace. */
	public static final String WSA_NS = "http://www.w3.org/2005/08/addressing";

	/** The name this class is made and read by. */
	public static final QName ENTITY_QNAME = new QName(SOAP_ENVELOPE_NS, "Header", "soapenv");

	@XmlElement(name = "ReplyTo", namespace = WSA_NS)
	private EndpointReference wsaReplyTo;

	@XmlElement(name = "MessageID", namespace = WSA_NS)
	private AttributedURI wsaMessageID;

	@XmlElement(name = "Action", namespace = WSA_NS)
	private AttributedURI wsaAction;

	@Override
	public EndpointReference getWsaReplyTo() {
		return wsaReplyTo;
	}

	@Override
	public AttributedURI getWsaMessageID() {
		return wsaMessageID;
	}

	@Override
	public AttributedURI getWsaAction() {
		return wsaAction;
	}

	/**
	 * A WS-Addressing endpoint reference; only its wsa:Address is kept.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "EndpointReferenceType", namespace = WSA_NS)
	public static class EndpointReference {

		@XmlElement(name = "Address", namespace = WSA_NS)
		private AttributedURI address;

		/**
		 * @return the wsa:Address, or null
		 */
		public AttributedURI getAddress() {
			return address;
		}
	}

	/**
	 * A WS-Addressing URI value (wsa:Address, wsa:MessageID, wsa:Action).
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "AttributedURIType", namespace = WSA_NS)
	public static class AttributedURI {

		@XmlValue
		private String value;

		/**
		 * @return the URI as written, with surrounding white space removed
		 */
		public String getValue() {
			return value == null ? null : value.trim();
		}
	}
}
