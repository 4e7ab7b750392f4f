/*
 * Raises a BPEL fault. It builds a BPELFault with the definition's fault name and data taken from
 * the fault variable, puts the fault on the instruction context as the current fault, and fails
 * through doFail. A message variable gives message fault data with the message type and every
 * part. An element variable gives element data. Any other variable, including none found, leaves
 * the fault data null.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELElementFaultData;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.BPELMessageFaultData;
import com.lorvemex.bpel.rt.fault.IBPELElementFaultData;
import com.lorvemex.bpel.rt.fault.IBPELFault;
import com.lorvemex.bpel.rt.fault.IBPELFaultData;
import com.lorvemex.bpel.rt.fault.IBPELMessageFaultData;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.core.bpel.activity.IBPELThrow;
import com.lorvemex.core.executor.IExecutionResult;

import java.util.Iterator;

public class ThrowActivity extends Activity
{
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		// A definition that is not an IBPELThrow fails here with a ClassCastException.
		IBPELThrow throwDef = (IBPELThrow) getDefinition();

		// A fault whose local part is "RETHROW", or no fault name (the throw of the default 1.1
		// catchAll), hands back exit state S_RETHROW without building a new fault.
		if (throwDef.getFaultName() == null || throwDef.getFaultName().getLocalPart().equals("RETHROW"))
			return doReturn(null, this, activityContext, IActivityInstructionContext.ExecutionExitState.S_RETHROW);

		IBPELFault fault = new BPELFault();
		fault.setFaultName(throwDef.getFaultName());

		IBPELFaultData faultData = null;

		// build fault data from the fault variable
		IBPELVariableImpl variable = scopeContext.lookupVariable(throwDef.getFaultVariable());

		if (variable instanceof IBPELNormalMessageVariableImpl)
		{
			IBPELNormalMessageVariableImpl msgVariable = (IBPELNormalMessageVariableImpl) variable;
			faultData = new BPELMessageFaultData();
			// a catch with a fault variable of this message type matches it
			((IBPELMessageFaultData) faultData).setMessageName(msgVariable.getDefinition().getMessageType());

			Iterator<String> partNames = msgVariable.getObjectPartNames();
			String partName;

			// Each part name is stored together with the variable's object for that part. A
			// message with no parts gives fault data with only the message name.
			while (partNames.hasNext())
			{
				partName = partNames.next();
				((IBPELMessageFaultData) faultData).setPart(partName, msgVariable.getObjectPart(partName));
			}
		}
		else if (variable instanceof IBPELElementVariableImpl)
		{
			IBPELElementVariableImpl eleVariable = (IBPELElementVariableImpl) variable;
			faultData = new BPELElementFaultData();
			((IBPELElementFaultData) faultData).setElementData(eleVariable.getElement());
		}

		// faultData is still null when the variable is neither a message variable nor an element
		// variable.
		fault.setFaultData(faultData);
		// The fault is set before doFail, so it is already on the context when the failure is
		// handled.
		activityContext.setCurrentFault(fault);
		
		return doFail(activityContext);
	}
}
