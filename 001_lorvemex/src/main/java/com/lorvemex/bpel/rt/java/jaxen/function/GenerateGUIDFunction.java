/*
 * Returns a new UUID string from StringUtils. It is bare when the process is not in JAXB mode and
 * wrapped in a javabean element otherwise, including when no scope context is found.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.javabean.Element;

public class GenerateGUIDFunction implements Function {

	@Override
	public Object call(Context context, List args) throws FunctionCallException {
		String guid = StringUtils.getUUID();
		IScopeContext scopeContext = XPathUtils.extractScopeContext(context);
		if (scopeContext != null &&
				scopeContext.getProcessContext().getDescriptor().getUseJaxb() == false) {
			return guid;
		} else {
			return new Element(null, null, guid);
		}
	};
}
