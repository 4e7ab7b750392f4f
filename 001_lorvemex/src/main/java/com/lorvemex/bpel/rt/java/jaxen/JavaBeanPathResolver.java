/*
 * Creates the BPEL runtime's own JavaBeanXPath for an expression, then lets the parent resolver
 * apply the prefix-to-namespace map and the rest of its setup.
 */
package com.lorvemex.bpel.rt.java.jaxen;

import java.util.Map;

import org.jaxen.JaxenException;

public class JavaBeanPathResolver extends
		com.lorvemex.core.xml.el.xpath.JavaBeanPathResolver {

	@Override
	protected JavaBeanXPath createJavaBeanXPath(String expression,
			Map<String, String> prefixToNamespaceMap) throws JaxenException {
		JavaBeanXPath jxpath = new JavaBeanXPath(expression);
		this.configureXPath(jxpath, expression, prefixToNamespaceMap);
		return jxpath;
	}

}
