/*
 * Implements the getVariableData XPath function over the runtime variables of the current BPEL
 * scope. call resolves the variable definition by name and looks up its live instance in the
 * scope. getReturnValue then extracts a value according to the variable kind and the optional part
 * and query arguments. That value is converted with XPathUtils.translateToXPathValue before it
 * goes back to Jaxen. A missing scope context, an unknown variable or an uninstantiated variable
 * raises a FunctionCallException.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetVariableDataFunction implements Function {

	public GetVariableDataFunction() {
	}

	// -------------------------------------------------------------------------
	// INTERFACE: Function
	// -------------------------------------------------------------------------

	/**
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	public Object call(Context contextPointer, List args)
			throws FunctionCallException {
		IScopeContext context = XPathUtils.extractScopeContext(contextPointer);
		if (context != null && context.getDefinition() != null) {
			// The first argument is the variable name, resolved by BpelDomUtil.getVariableDef
			// against the scope definition.
			IBPELVariable varDef = BpelDomUtil.getVariableDef(context
					.getDefinition(), ((String) args.get(0)));
			if (varDef == null)
				throw new FunctionCallException(
						"From variable definition not found in the scope");
			// A declaration alone is not enough: the instance must also exist in the scope
			// context, otherwise the error names the scope signature.
			IBPELVariableImpl variableImpl = context.lookupVariable(varDef.getName());
			if (variableImpl == null)
				throw new FunctionCallException("From variable '"
						+ varDef.getName()
						+ "' has not been instantiated in the scope "
						+ context.getDefinition().getSignature());

			Object result = getReturnValue(variableImpl, args, context);

			result = XPathUtils.translateToXPathValue(result);

			return result;
		} else {
			throw new FunctionCallException(
					"GetVariableDataFunction cannot be evaluated without a scope context");
		}
	}

	/**
	 * For message variables, a missing second String argument returns the whole variable instance.
	 * A part name makes a normal message variable yield that part and any other message variable
	 * yield itself, and a third String argument is then run as a query against that part. Element
	 * variables return their element and all other variables their data, whatever the extra
	 * arguments.
	 */
	private Object getReturnValue(IBPELVariableImpl variableImpl, List<?> args,
			IScopeContext scopeCtx) throws FunctionCallException {
		Object result = null;
		if (variableImpl instanceof IBPELMessageVariableImpl) {
			IBPELMessageVariableImpl msgImpl = (IBPELMessageVariableImpl) variableImpl;

			// A null or non-String part argument counts as absent.
			if (args.size() <= 1 || args.get(1) == null
					|| !(args.get(1) instanceof String)) {
				return variableImpl;
			}

			Object part = null;
			if (msgImpl instanceof IBPELNormalMessageVariableImpl)
				part = ((IBPELNormalMessageVariableImpl) msgImpl)
						.getObjectPart((String) args.get(1));
			else
				part = msgImpl;

			if (args.size() == 2)
				return part;

			// Four or more arguments, or a non-String third argument, fall through and return
			// null.
			if (args.size() == 3 && args.get(2) instanceof String) {
				String expression = (String) args.get(2);
				try {
					result = select(part, expression, msgImpl, scopeCtx);
				} catch (BPELRuntimeException e) {
					throw new FunctionCallException(e);
				}
			}
		} else if (variableImpl instanceof IBPELElementVariableImpl) {
			result = ((IBPELElementVariableImpl) variableImpl).getElement();
		} else {
			// Any variable that is neither a message nor an element variable is cast to the type
			// variable implementation.
			result = ((IBPELTypeVariableImpl) variableImpl).getData();
		}
		return result;
	}

	/**
	 * Runs the query with the namespace prefixes declared on the variable's definition; a resolver
	 * failure becomes the selectionFailure fault, which getReturnValue wraps in a
	 * FunctionCallException.
	 */
	private List<Object> select(Object context, String query,
			IBPELVariableImpl msgImpl, IScopeContext scopeCtx) throws BPELRuntimeException {
		try {
			return ExpressionUtils.select(context, query, 
					msgImpl.getDefinition().getPrefixMap(), scopeCtx); 
		} catch (ExpressionResolverException e) {
			throw new BPELRuntimeException(BPELFault.selectionFailure);
		}
	}
}
