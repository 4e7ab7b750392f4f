/*
 * Implements an XPath function that creates a new object for the schema type named by a namespace
 * and local-name argument pair. ClassLoaderUtil.createNewInstance builds the object from that
 * QName within the process context. When the process descriptor disables JAXB, the object is then
 * translated into an Axiom element using the process JAXB context. A missing scope context, fewer
 * than two String arguments, or any creation or translation failure ends in a
 * FunctionCallException.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.xml.XMLBindContext;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Creates an instance of the specified class
 */
public class InstantiateEntityFuntion implements Function {

	/**
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	public Object call(Context contextPointer, List args)
			throws FunctionCallException {
		IScopeContext scopeContext = XPathUtils.extractScopeContext(contextPointer);
		if (scopeContext != null && scopeContext.getDefinition() != null) {
			
			if (args == null || args.size() < 2 || !(args.get(0) instanceof String)
					|| !(args.get(1) instanceof String))
			throw new FunctionCallException("InstantiateEntityFuntion: invalid arguments");
			
			String ns = (String) args.get(0);
			String localName = (String) args.get(1);
			
			Object result = null;
			try {
				result = ClassLoaderUtil.createNewInstance(new QName(ns, localName), scopeContext.getProcessContext());
				
				// check if we need to convert to OMElement
				if (!scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
					// The bind context carrying the process JAXB context is pushed before
					// translation and popped in finally, so it does not outlive this call even
					// when translation throws.
					XMLBindContext ctx = new XMLBindContext();
					ctx.setJaxbContext(scopeContext.getProcessContext().getJAXBContext());
					try {
						XMLBindContext.pushBindContext(ctx);
						result = XMLBindingUtils.translateToAxiom(result);
					} finally {
						XMLBindContext.popBindContext();
					}
				}
			} catch (BPELRuntimeException e) {
				throw new FunctionCallException(e);
			} catch (XMLStreamException e) {
				throw new FunctionCallException(e);
			} catch (XMLSerializationException e) {
				throw new FunctionCallException(e);
			}
			
			return result;
		} else
			throw new FunctionCallException(
					"InstantiateEntityFuntion cannot be evaluated without a scope context");
	}

}
