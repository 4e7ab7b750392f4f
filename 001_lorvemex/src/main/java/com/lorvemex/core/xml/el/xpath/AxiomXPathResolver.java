package com.lorvemex.core.xml.el.xpath;

import java.util.Map;

import org.apache.axiom.om.xpath.AXIOMXPath;
import org.jaxen.BaseXPath;
import org.jaxen.JaxenException;

/**
 * XPath 1.0 resolver over Axiom trees: the context object is an Axiom node (usually an
 * OMElement) and the selected nodes are Axiom nodes.
 */
public class AxiomXPathResolver extends AbstractXPathResolver {

    @Override
    protected BaseXPath createXPath(String expression, Map<String, String> prefixMap) throws JaxenException {
        AXIOMXPath xpath = new AXIOMXPath(expression);
        configureXPath(xpath, expression, prefixMap);
        return xpath;
    }
}
