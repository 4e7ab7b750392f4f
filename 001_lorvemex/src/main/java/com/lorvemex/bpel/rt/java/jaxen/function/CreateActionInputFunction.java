/*
 * Builds an application process data object from XPath arguments read as triples of entry name,
 * declared class name and value. It works only when the process uses the JAXB variable
 * representation. Before a value is stored it is converted from jaxen's double to the declared
 * numeric wrapper and unwrapped from a javabean element.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.application.process.XMLApplicationProcessData;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.javabean.Element;

public class CreateActionInputFunction implements Function {

    public Object call(Context context, List args) throws FunctionCallException {
        IScopeContext scopeContext = XPathUtils.extractScopeContext(context);
        // A scope context must be reachable from the jaxen context and the descriptor must select
        // JAXB, or the call fails.
        if (scopeContext == null) {
            throw new FunctionCallException("cannot run without a scope context");
        } else if (!scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
            throw new FunctionCallException("Not supported for non-jaxb variable representation");
        } else {
            IXMLApplicationProcessData data = new XMLApplicationProcessData();
            // The bound stops at complete triples and ignores extra trailing arguments: with 7
            // arguments i takes 0 and 3, then 6 < 5 fails.
            for (int i = 0; i < (args.size() - 2); i += 3) {
                String name = (String) args.get(i);
                String clazzName = (String) args.get(i+1);
                Object o = args.get(i+2);
                // Narrowing truncates, e.g. 3.7 declared as java.lang.Integer becomes 3; other
                // declared classes keep the Double.
                if (o instanceof Double && !Double.class.getName().equals(clazzName)) {
                    //convert the jaxen double into the declared number type
                    if (Long.class.getName().equals(clazzName)) {
                        o = new Long(((Number) o).longValue());
                    } else if (Integer.class.getName().equals(clazzName)) {
                        o = new Integer(((Number) o).intValue());
                    } else if (Short.class.getName().equals(clazzName)) {
                        o = new Short(((Number) o).shortValue());
                    } else if (Float.class.getName().equals(clazzName)) {
                        o = new Float(((Number) o).floatValue());
                    } else if (Byte.class.getName().equals(clazzName)) {
                        o = new Byte(((Number) o).byteValue());
                    }
                }
                if (o instanceof Element) {
                    o = ((Element)o).getObject();
                }
                // A setData failure is rethrown as FunctionCallException, so no partial result is
                // returned.
                IApplicationProcessDataType dataType = new ApplicationProcessDataType(name, clazzName);
                try {
                    data.setData(dataType, o);
                } catch (ApplicationProcessException e) {
                    throw new FunctionCallException(e);
                }
            }
            return data;
        }
    }
}
