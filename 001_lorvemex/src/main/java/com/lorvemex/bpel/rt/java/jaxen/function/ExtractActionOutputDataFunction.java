/*
 * Reads one named entry from an application process data object and works only when the process
 * uses the JAXB representation. The object comes from the first XPath argument, either directly or
 * wrapped in a javabean element; the second argument is the entry name.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.application.process.NoApplicationDataElementException;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.javabean.Element;

public class ExtractActionOutputDataFunction implements Function {

    public Object call(Context context, List args) throws FunctionCallException {
        IScopeContext scopeContext = XPathUtils.extractScopeContext(context);
        if (scopeContext == null) {
            throw new FunctionCallException("cannot run without a scope context");
        } else if (!scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
            throw new FunctionCallException("Not supported for non-jaxb variable representation");
        } else {
            IXMLApplicationProcessData data = null;
            if (args.get(0) instanceof IXMLApplicationProcessData) {
                data = (IXMLApplicationProcessData) args.get(0);
            } else if (args.get(0) instanceof Element
                    && ((Element) args.get(0)).getObject() instanceof IXMLApplicationProcessData) {
                data = (IXMLApplicationProcessData) ((IXMLApplicationProcessData) ((Element) args.get(0)).getObject());
            }
            // Any other first argument, or a name with no such entry, yields null rather than an
            // error.
            if (data != null) {
                try {
                    // The second argument must be a String; the stored value is returned without
                    // wrapping.
                    return (Object) data.getData((String) args.get(1));
                } catch (NoApplicationDataElementException e) {
                    return null;
                }
            }
            return null;
        }
    }
}
