/*
 * Holds the BPEL variable that carries a message's content, with a protected field that subclasses
 * can reach directly.
 */
package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;

public class BPELMessage implements IBPELMessage
{

	protected IBPELVariableImpl variableImpl;

	public IBPELVariableImpl getMessageVariable()
	{
		return variableImpl;
	}

	public void setMessageVariable(IBPELVariableImpl msgVarImpl)
	{
		this.variableImpl = msgVarImpl;
	}
}
