package com.lorvemex.bpel.rt.ws.addressing;

/**
 * The WS-Addressing part of a SOAP header that a request brought: where the answer must go, the
 * request's message id and its action.
 */
public interface ISOAPHeader {

	/**
	 * @return the wsa:ReplyTo endpoint reference, or null when the request named none
	 */
	SOAPHeader.EndpointReference getWsaReplyTo();

	/**
	 * @return the wsa:MessageID, or null
	 */
	SOAPHeader.AttributedURI getWsaMessageID();

	/**
	 * @return the wsa:Action, or null
	 */
	SOAPHeader.AttributedURI getWsaAction();
}
