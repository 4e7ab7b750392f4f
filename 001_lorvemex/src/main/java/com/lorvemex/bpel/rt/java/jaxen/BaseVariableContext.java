package com.lorvemex.bpel.rt.java.jaxen;

import com.lorvemex.bpel.rt.context.IScopeContext;

import org.jaxen.VariableContext;

/**
 * Base for jaxen variable contexts that read variables from the given BPEL scope.
 */
public abstract class BaseVariableContext implements VariableContext {

    protected IScopeContext scopeContext;

    public BaseVariableContext(IScopeContext scopeContext) {
        this.scopeContext = scopeContext;
    }

    /**
     * For example, an Integer 3 is returned as Double 3.0. Non-numbers, including null, pass
     * through unchanged.
     */
    protected Object translateToJaxen(Object value) {
        //jaxen treats integers and other numbers (e.g. results of count() function) as number objects, whereas
        //we use integers to represent them. So let's convert any numbers into doubles since jaxen converts them into double 
        //irrespective
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
