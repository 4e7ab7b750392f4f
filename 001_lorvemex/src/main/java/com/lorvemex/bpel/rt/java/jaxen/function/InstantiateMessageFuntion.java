/*
 * Implements an XPath function that creates a new runtime instance of a message-typed variable
 * declared for the current scope. The definition is found by name through BpelDomUtil and passed
 * with the process context to VariableImplFactory, whose result is returned directly.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.process.IBPELVariable;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Creates an instance of the wsdl message
 */
public class InstantiateMessageFuntion implements Function {

	/**
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	public Object call(Context contextPointer, List args)
			throws FunctionCallException {
		IScopeContext context = XPathUtils.extractScopeContext(contextPointer);
		if (context != null && context.getDefinition() != null) {

			// At least one String argument is needed; any further arguments are ignored.
			if (args == null || args.size() < 1
					|| !(args.get(0) instanceof String))
				throw new FunctionCallException(
						"InstantiateEntityFuntion: invalid arguments");

			String variableName = (String) args.get(0);

			IBPELVariable varDef = BpelDomUtil.getVariableDef(context.getDefinition(), variableName);
			if (varDef == null)
				throw new FunctionCallException(
						"Variable for name '" + variableName + "' is not defined in the enclosing scopes");

			// Only message-type variables are accepted; element and type variables are rejected
			// even when declared.
			if (varDef.getMessageType() == null)
				throw new FunctionCallException(
						"Variable '" + variableName + "' is not a message type variable");
			
			return VariableImplFactory.getInstance().createVariableInstance(varDef, context.getProcessContext());
		} else
			throw new FunctionCallException(
					"InstantiateEntityFuntion cannot be evaluated without a scope context");
	}

}
