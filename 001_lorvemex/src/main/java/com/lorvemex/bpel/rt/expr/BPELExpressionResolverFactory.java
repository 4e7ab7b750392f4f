/*
 * Picks an expression resolver from an expression language URI and an object model name, through
 * one shared factory instance. Only the two XPath language URIs, or an empty language, are
 * accepted. The object model then chooses between the JavaBean path resolver and the AXIOM
 * resolver, and any other combination ends in an exception.
 */
package com.lorvemex.bpel.rt.expr;

import com.lorvemex.bpel.rt.java.jaxen.JavaBeanPathResolver;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.IExpressionResolver;
import com.lorvemex.core.xml.el.xpath.AxiomXPathResolver;

public class BPELExpressionResolverFactory {

	private BPELExpressionResolverFactory() {
	}

	private static BPELExpressionResolverFactory instance = new BPELExpressionResolverFactory();

	public static BPELExpressionResolverFactory getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new resolver, and an empty language or model counts as the default. For
	 * example, ("", "") and ("", "Jaxb") both give a JavaBeanPathResolver. An XPath language with
	 * model "DOM" passes the language test but matches no model, so it falls through to the throw.
	 */
	public IExpressionResolver getExpressionResolver(String language, String objectModel) throws ExpressionResolverException {
		if ((StringUtils.isEmpty(language)) || ("http://www.w3.org/TR/xpath".equals(language))
				|| ("urn:ws-ht:sublang:xpath1.0".equals(language))) {
			if ((StringUtils.isEmpty(objectModel)) || ("Jaxb".equals(objectModel))) {
				return new JavaBeanPathResolver();
			} else if ("AXIOM".equals(objectModel)) {
				return new AxiomXPathResolver();
			}
		}
		throw new ExpressionResolverException("Failed to find a suitable resolver for language " + language + " on OM type "
				+ objectModel);
	}
}
