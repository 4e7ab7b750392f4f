/*
 * Implements the getVariableProperty XPath function. call resolves the named variable the same way
 * as getVariableData. applyProperty then converts the property name into a QName and asks the
 * process WSDL cache for the alias that matches the variable's message type, element or type. The
 * value is read through the alias's part and query. Queries run through ExpressionUtils.select
 * with the variable's prefix map, and a selection error becomes a selectionFailure fault wrapped
 * in a FunctionCallException. A non-null value is converted with XPathUtils.translateToXPathValue;
 * an unmatched variable kind or property yields null.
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
import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;
import com.lorvemex.core.bpel1_1.varprop.IVariablePropertyAlias1_1;
import com.lorvemex.core.bpel2_0.varprop.IVariablePropertyAlias2_0;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.List;

import javax.xml.namespace.QName;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetVariablePropertyFunction implements Function {

	/**
	 * Returns the value of a property of a variable, given the variable name
	 * and the property name as arguments.
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	public Object call(Context contextPointer, List args)
			throws FunctionCallException {
		System.out.println("GetVariablePropertyFunction " + contextPointer + " args " + args);
		IScopeContext context = XPathUtils.extractScopeContext(contextPointer);
		if (context != null && context.getDefinition() != null) {
			IBPELVariable varDef = BpelDomUtil.getVariableDef(context
					.getDefinition(), ((String) args.get(0)));
			if (varDef == null)
				throw new FunctionCallException(
						"From variable definition not found in the scope");
			IBPELVariableImpl variableImpl = context.lookupVariable(varDef.getName());
			if (variableImpl == null)
				throw new FunctionCallException("From variable '"
						+ varDef.getName()
						+ "' has not been instantiated in the scope "
						+ context.getDefinition().getSignature());

			Object result = null;
			try {
				// The second argument is the property name, which applyProperty converts to a
				// QName using the scope definition.
				result = applyProperty((String) args.get(1), varDef,
						variableImpl, context);
			} catch (BPELRuntimeException e) {
				throw new FunctionCallException(e);
			}

			// Null skips conversion, so a property with no alias reaches the XPath caller as null.
			if (result != null) {
				result = XPathUtils.translateToXPathValue(result);
			}

			return result;
		} else {
			throw new FunctionCallException(
					"GetVariableDataFunction cannot be evaluated without a scope context");
		}
	}

	/**
	 * Chooses the alias lookup by variable kind. Each branch returns the whole source when the
	 * alias has no query, and otherwise the selection result of the query.
	 */
	private Object applyProperty(String variablePropertyName,
			IBPELVariable varDef, IBPELVariableImpl variableImpl, IScopeContext scopeCtx) throws BPELRuntimeException {
		IVariablePropertyAlias alias = null;
		QName varPropName = BpelDomUtil.convertToQName(variablePropertyName,
				scopeCtx.getDefinition());

		if (variableImpl instanceof IBPELMessageVariableImpl) {
			alias = scopeCtx.getProcessContext()
					.getWSDLCache().getAliasForMessageType(varPropName,
							varDef.getMessageType());
			if (alias != null) {
				Object partObj = null;
				String part = alias.getPart();
				String query = getQueryString(alias);

				// With an empty part name partObj stays null, so an alias without a query returns
				// null and an alias with a query passes null as the query context.
				if (StringUtils.notEmpty(part)) {
					if (variableImpl instanceof IBPELNormalMessageVariableImpl)
						partObj = ((IBPELNormalMessageVariableImpl) variableImpl)
								.getObjectPart(part);
					else
						partObj = variableImpl;
				}

				if (StringUtils.isEmpty(query))
					return partObj;

				return select(partObj, query, 
						variableImpl, scopeCtx);
			}
		} else if (variableImpl instanceof IBPELElementVariableImpl) {
			alias = scopeCtx.getProcessContext()
					.getWSDLCache().getAliasForElement(
							varPropName, varDef.getElement());
			if (alias != null) {
				String query = getQueryString(alias);

				if (StringUtils.isEmpty(query))
					return ((IBPELElementVariableImpl) variableImpl).getElement();

				// Element variables pass the variable instance itself, not its element, as the
				// query context, while type variables below pass their data.
				return select(((IBPELElementVariableImpl) variableImpl),
						query, variableImpl, scopeCtx);
			}
		} else if (variableImpl instanceof IBPELTypeVariableImpl) {
			alias = scopeCtx.getProcessContext()
					.getWSDLCache().getAliasForType(
							varPropName, varDef.getType());
			if (alias != null) {
				String query = getQueryString(alias);

				if (StringUtils.isEmpty(query))
					return ((IBPELTypeVariableImpl) variableImpl).getData();

				return select(((IBPELTypeVariableImpl) variableImpl)
						.getData(), query, variableImpl, scopeCtx);
			}
		}
		// Also reached when the cache has no alias, for example a property not defined for the
		// variable's message type.
		return null;
	}

	/**
	 * Takes the query text from the first content item of a 2.0 alias query, or from the query
	 * string of a 1.1 alias; other alias kinds give null, which applyProperty treats as no query.
	 */
	private String getQueryString(IVariablePropertyAlias alias) {
		if (alias instanceof IVariablePropertyAlias2_0) {
			return alias instanceof IVariablePropertyAlias2_0 ? (String) ((IVariablePropertyAlias2_0) alias)
					.getQuery().getContent().get(0)
					: null;
		} else if (alias instanceof IVariablePropertyAlias1_1) {
			return ((IVariablePropertyAlias1_1) alias)
					.getQuery();
		} 
		return null;
	}

	private List<Object> select(Object fromContext, String query,
			IBPELVariableImpl variableImpl, IScopeContext scopeCtx) throws BPELRuntimeException {
		try {
			return ExpressionUtils.select(fromContext,
					query, 
					variableImpl.getDefinition().getPrefixMap(), scopeCtx);
		} catch (ExpressionResolverException e) {
			throw new BPELRuntimeException(BPELFault.selectionFailure);
		}
	}

}
