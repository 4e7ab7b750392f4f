package com.lorvemex.bpel.rt.ws;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;

import javax.xml.namespace.QName;

/**
 * Invokes an operation of a partner's web service on behalf of a process instance. The partner is
 * found through the partner link and the port type; the message comes from a process variable of
 * the given scope.
 */
public interface IWsInvoker {

	/**
	 * Sends the input variable and waits for the answer, which is copied into the output variable.
	 * 
	 * @throws BPELRuntimeException
	 *             when the partner cannot be reached or answers with a fault (the exception then
	 *             carries the BPEL fault)
	 */
	void invokeRequestResponseSync(IBPELPartnerLink partnerLink, QName portType, String operationName,
			IBPELVariableImpl inputVariable, IBPELVariableImpl outputVariable, IScopeContext scopeContext)
			throws BPELRuntimeException;

	/**
	 * Sends the input variable one way; no answer is read.
	 * 
	 * @throws BPELRuntimeException
	 *             when the partner cannot be reached
	 */
	void invokeInputOnly(IBPELPartnerLink partnerLink, QName portType, String operationName,
			IBPELVariableImpl inputVariable, IScopeContext scopeContext) throws BPELRuntimeException;

	/**
	 * Sends the input variable one way to the endpoint that the WS-Addressing header of an earlier
	 * request names as its ReplyTo; without a header it acts as
	 * {@link #invokeInputOnly(IBPELPartnerLink, QName, String, IBPELVariableImpl, IScopeContext)}.
	 * 
	 * @throws BPELRuntimeException
	 *             when the endpoint cannot be reached
	 */
	void invokeInputOnly(IBPELPartnerLink partnerLink, QName portType, String operationName,
			IBPELVariableImpl inputVariable, IScopeContext scopeContext, ISOAPHeader addressingHeader)
			throws BPELRuntimeException;
}
