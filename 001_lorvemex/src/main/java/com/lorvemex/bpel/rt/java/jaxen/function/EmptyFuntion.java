/*
 * Tests XPath values for emptiness. No argument, a null, an empty string and an empty collection
 * all count as empty; a javabean element, or a one-item list holding one, is unwrapped first.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.core.utilities.StringUtils;

import java.util.Collection;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.javabean.Element;

public class EmptyFuntion implements Function {

    public Object call(Context context, List args) throws FunctionCallException {
        if (args != null) {
            if (args.size() == 0) {
                return true;
            } else if (args.size() == 1) {
                Object o = args.get(0);
                if (o instanceof Element) {
                    o = ((Element) o).getObject();
                } else if (o instanceof List
                        && ((List) o).size() == 1
                        && ((List) o).get(0) instanceof Element) {
                    o = ((Element) ((List) o).get(0)).getObject();
                }
                if (o == null) {
                    return true;
                } else if (o instanceof String) {
                    // Emptiness of a string is judged by StringUtils.isEmpty.
                    return StringUtils.isEmpty(o);
                } else if (o instanceof Collection && ((Collection) o).size() == 0) {
                    return true;
                }
            }
            // Two or more arguments, or any other single value such as a number, give false.
            return false;
        }
        // Only a null argument list is rejected.
        throw new FunctionCallException("Invalid arguments!!");
    }
}
