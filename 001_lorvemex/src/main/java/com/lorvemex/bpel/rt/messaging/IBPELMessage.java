/*
 * Contract for a message whose content is a single BPEL variable implementation.
 */
package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;

public interface IBPELMessage
{
	IBPELVariableImpl getMessageVariable();

	void setMessageVariable(IBPELVariableImpl msgVarImpl);
}
