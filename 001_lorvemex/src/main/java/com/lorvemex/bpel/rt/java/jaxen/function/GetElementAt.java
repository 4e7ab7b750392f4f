/*
 * Implements a Jaxen XPath function that picks one item out of a list by a zero-based index. The
 * first argument may be a list, another collection (copied into a list), or a javabean Element
 * wrapping a list or a single value. The second argument is a number or an Element wrapping one. A
 * lone non-list value acts as a one-item list that only index 0 reaches. The result is returned as
 * is when a scope context exists and its process descriptor disables JAXB; otherwise it is wrapped
 * in a new javabean Element named after the index.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.XPathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.javabean.Element;

/**
 * Gets element at a given location of a list.
 */
public class GetElementAt implements Function {

	// -------------------------------------------------------------------------
	// INTERFACE: Function
	// -------------------------------------------------------------------------

	public Object call(Context context, List args) throws FunctionCallException {
		// Fewer than two arguments yields null rather than a FunctionCallException.
		if (args == null || args.size() < 2)
			return null;
		Object arg1 = args.get(0);
		Object arg2 = args.get(1);

		List<?> coll = null;
		if (arg1 instanceof Collection<?>) {
			// A non-list collection is copied so it can be indexed, in the collection's iteration
			// order.
			coll = (arg1 instanceof List<?>) ? (List<?>) arg1
					: new ArrayList<Object>((Collection<?>) arg1);
		} else if (arg1 instanceof Element) {
			if (((Element) arg1).getObject() instanceof List<?>) {
				coll = (List<?>) ((Element) arg1).getObject();
			} else {
				// A wrapped non-list value replaces arg1, so the single-value case below returns
				// the raw object and not its wrapper.
				arg1 = ((Element) arg1).getObject();
			}
		}

		// The index stays 0 when the second argument is neither a Number nor an Element wrapping
		// one; intValue truncates, so 1.9 selects item 1.
		int index = 0;
		if (arg2 instanceof Number) {
			index = ((Number) arg2).intValue();
		} else if (arg2 instanceof Element
				&& ((Element) arg2).getObject() instanceof Number) {
			index = ((Number) ((Element) arg2).getObject()).intValue();
		}

		// evaluate the result
		Object result = null;
		if (coll != null && index > -1 && index < coll.size()) {
			result = coll.get(index);
		} else if (index == 0 && coll == null && arg1 != null) {
			result = arg1;
		} else {
			// unsupported combination of arguments
			return null;
		}

		// check if we need to wrap the returning entity ...
		IScopeContext scopeContext = XPathUtils.extractScopeContext(context);
		if (scopeContext != null
				&& !scopeContext.getProcessContext()
						.getDescriptor().getUseJaxb()) {
			return result;
		} else {
			// The Element name is the index as text, so index 2 gives the name "2", and its parent
			// is null.
			return new Element(null, (index + ""), result);
		}
	}

}
