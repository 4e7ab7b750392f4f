package com.lorvemex.core.xml.el.xpath;

import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.IExpressionResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jaxen.BaseXPath;
import org.jaxen.FunctionContext;
import org.jaxen.JaxenException;
import org.jaxen.VariableContext;

/**
 * XPath 1.0 resolver on jaxen. Subclasses choose the object model by the XPath (and so the
 * navigator) they create, and may adapt context objects and results to it.
 */
public abstract class AbstractXPathResolver implements IExpressionResolver {

    private FunctionContext functionContext;

    private VariableContext variableContext;

    /**
     * Creates the compiled, configured XPath for the expression.
     */
    protected abstract BaseXPath createXPath(String expression, Map<String, String> prefixMap)
            throws JaxenException;

    /**
     * Returns the node that the evaluation starts from for the given context object.
     */
    protected Object toContextNode(Object context) {
        return context;
    }

    /**
     * Returns the value handed to callers for a node or value the XPath produced.
     */
    protected Object fromNode(Object node) {
        return node;
    }

    /**
     * Declares the prefixes of the map on the XPath and installs this resolver's function and
     * variable contexts.
     */
    protected void configureXPath(BaseXPath xpath, String expression, Map<String, String> prefixMap)
            throws JaxenException {
        if (prefixMap != null) {
            for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
                if (entry.getKey() != null && entry.getKey().length() > 0 && entry.getValue() != null) {
                    xpath.addNamespace(entry.getKey(), entry.getValue());
                }
            }
        }
        if (functionContext != null) {
            xpath.setFunctionContext(functionContext);
        }
        if (variableContext != null) {
            xpath.setVariableContext(variableContext);
        }
    }

    @Override
    public Object evaluate(Object context, String expression, Map<String, String> prefixMap)
            throws ExpressionResolverException {
        BaseXPath xpath = compile(expression, prefixMap);
        try {
            Object result = xpath.evaluate(toContextNode(context));
            return result instanceof List ? fromNodes((List<?>) result) : fromNode(result);
        } catch (JaxenException | RuntimeException e) {
            throw new ExpressionResolverException("Failed to evaluate '" + expression + "': " + e.getMessage(), e);
        }
    }

    @Override
    public List<Object> select(Object context, String expression, Map<String, String> prefixMap)
            throws ExpressionResolverException {
        BaseXPath xpath = compile(expression, prefixMap);
        try {
            return fromNodes(xpath.selectNodes(toContextNode(context)));
        } catch (JaxenException | RuntimeException e) {
            throw new ExpressionResolverException("Failed to select '" + expression + "': " + e.getMessage(), e);
        }
    }

    @Override
    public void setFunctionContext(FunctionContext functionContext) {
        this.functionContext = functionContext;
    }

    @Override
    public void setVariableContext(VariableContext variableContext) {
        this.variableContext = variableContext;
    }

    private BaseXPath compile(String expression, Map<String, String> prefixMap) throws ExpressionResolverException {
        if (expression == null) {
            throw new ExpressionResolverException("No expression to evaluate");
        }
        try {
            return createXPath(expression, prefixMap);
        } catch (JaxenException | RuntimeException e) {
            throw new ExpressionResolverException("Invalid expression '" + expression + "': " + e.getMessage(), e);
        }
    }

    private List<Object> fromNodes(List<?> nodes) {
        List<Object> result = new ArrayList<>(nodes.size());
        for (Object node : nodes) {
            result.add(fromNode(node));
        }
        return result;
    }
}
