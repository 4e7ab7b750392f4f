package com.lorvemex.task.expr;

import org.jaxen.XPathFunctionContext;

/**
 * The XPath function context of the task platform: the XPath 1.0 core functions, registered
 * under the empty namespace, to which expression languages built on it (the BPEL function
 * context) add their own functions with {@link #registerFunction(String, String, org.jaxen.Function)}.
 * {@link #getFunction(String, String, String)} finds a function by namespace and local name and
 * throws UnresolvableException for one that is not registered.
 */
public class WSHTFunctionContext extends XPathFunctionContext
{
    /**
     * Creates a context holding the XPath 1.0 core functions only.
     */
    protected WSHTFunctionContext()
    {
        super(false);
    }
}
