package com.lorvemex.bpel.rt.java.jaxen;

import org.jaxen.BaseXPath;
import org.jaxen.JaxenException;

/**
 * XPath over Java beans that navigates with this package's DocumentNavigator, so that child steps
 * also select the parts of unwrapped message variables.
 */
public class JavaBeanXPath extends BaseXPath {

	private static final long serialVersionUID = 1L;

	/**
	 * Parses the expression.
	 * @param xpathExpr XPath 1.0 expression
	 * @throws JaxenException if the expression cannot be parsed
	 */
	public JavaBeanXPath(String xpathExpr) throws JaxenException {
		super(xpathExpr, DocumentNavigator.getInstance());
	}
}
