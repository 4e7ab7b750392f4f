/*
 * Resolves XPath variable references against the current BPEL scope for the AXIOM variable
 * representation, giving jaxen raw values rather than wrapped elements. Each reference name is
 * split into a variable name and an optional part. The variable is looked up in the shared scope
 * context, and its kind decides how the value is read.
 */
package com.lorvemex.bpel.rt.java.jaxen;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Map;

import org.jaxen.UnresolvableException;

public class AxiomVariableContext extends BaseVariableContext {

    private static Logger logger = Logger.getLogger(AxiomVariableContext.class);

    /**
     * @param scopeContext 
     */
    public AxiomVariableContext(IScopeContext scopeContext) {
        super(scopeContext);
    }

    /**
     * @see org.jaxen.VariableContext#getVariableValue(java.lang.String, java.lang.String, java.lang.String)
     */
    public Object getVariableValue(String namespaceURI,
            String prefix, String localName)
        throws UnresolvableException {
        // The local name carries both the variable and an optional part, which parseQuery
        // separates into the VARIABLE_KEY and PART_KEY entries.
        Map<String, String> parsedQuery = XPathUtils.parseQuery(localName);
        String variableName = parsedQuery.get(XPathUtils.VARIABLE_KEY);
        String part = parsedQuery.get(XPathUtils.PART_KEY);
        Object value = null;
        IBPELVariableImpl variableImpl = this.scopeContext.lookupVariable(variableName);
        if (variableImpl instanceof IBPELTypeVariableImpl) {
            // Numbers pass through translateToJaxen, so an Integer 3 reaches jaxen as 3.0.
            value = this.translateToJaxen(((IBPELTypeVariableImpl) variableImpl).getData());
        } else if (variableImpl instanceof IBPELMessageVariableImpl) {
            // Only a normal message variable addressed with a non-empty part yields a value; any
            // other message access is logged and resolves to null.
            if ((variableImpl instanceof IBPELNormalMessageVariableImpl) && StringUtils.notEmpty(part)) {
                value = ((IBPELNormalMessageVariableImpl) variableImpl).getObjectPart(part);
            } else {
                logger.log(1000, "Unwrapped variables should not be used in axiom mode!!");
            }
        } else if (variableImpl instanceof IBPELElementVariableImpl) {
            value = ((IBPELElementVariableImpl) variableImpl).getElement();
        }

        // Null means the variable is not in scope or is of none of the handled kinds.
        return value;
    }

}
