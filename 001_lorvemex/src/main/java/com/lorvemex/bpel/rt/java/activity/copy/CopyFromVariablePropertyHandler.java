package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.xml.el.ExpressionResolverException;

/**
 * Reads a variable property by building and evaluating a getVariableProperty expression.
 */
public class CopyFromVariablePropertyHandler implements ICopyFromHandler {

    /**
     * Reading of the {@code <from>} specification in a {@code <copy>} element. The {@code <from>}
     * specification contains reference to a single {@code variable} attribute and a single
     * {@code property} attribute. Reading is done by evaluation of an expression using the
     * {@code bpws:getVariableProperty} function.
     * 
     * @see ICopyFromHandler#read(IBPELAssign, IBPELCopy, IScopeContext)
     */
    @Override
    public Object read(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws CopyFault {
        final IBPELCopyFrom fromSpec = copyDefinition.getFrom();

        // For example, variable "order" and property tns:id give
        // bpws:getVariableProperty('order','tns:id').
        final String query = "bpws:getVariableProperty('" + fromSpec.getVariable() + "','" + fromSpec.getProperty().getPrefix()
                + ":" + fromSpec.getProperty().getLocalPart() + "')";

        Object resolvedValue = null;

        try {
            // The prefix map of the assign, not of the from spec, resolves the property prefix.
            resolvedValue = ExpressionUtils.evaluate(null, query, assignDefinition.getPrefixMap(), scopeContext);

            // The XPath result is converted to an engine-side Java value before return.
            final Object engineFriendlyResult = XPathUtils.translateFromXPathValue(resolvedValue);

            return engineFriendlyResult;
        } catch (ExpressionResolverException e) {
            // Resolver failures surface as a CopyFault carrying the resolver's message.
            throw new CopyFault(e.getMessage());
        }
    }

}
