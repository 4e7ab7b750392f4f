package com.lorvemex.core.xml.el;

import java.util.List;
import java.util.Map;

import org.jaxen.FunctionContext;
import org.jaxen.VariableContext;

/**
 * Evaluates expressions of one language against a context object of one object model.
 */
public interface IExpressionResolver {

    /**
     * Evaluates the expression against the context object. Prefixes used in the expression are
     * resolved through the given map (prefix to namespace URI).
     *
     * @return a Boolean, Double or String for expressions of those types, else the selected nodes
     */
    Object evaluate(Object context, String expression, Map<String, String> prefixMap)
            throws ExpressionResolverException;

    /**
     * Returns the nodes (or values) that the expression selects from the context object.
     */
    List<Object> select(Object context, String expression, Map<String, String> prefixMap)
            throws ExpressionResolverException;

    /**
     * Sets the functions that expressions may call.
     */
    void setFunctionContext(FunctionContext functionContext);

    /**
     * Sets the source of the variables that expressions may read.
     */
    void setVariableContext(VariableContext variableContext);
}
