/*
 * Resolves XPath variable references against the current BPEL scope for the Java-bean variable
 * representation. Results other than lists are wrapped in jaxen javabean elements so the javabean
 * navigator can step into them. Each reference name is split into a variable and a part, the
 * variable is looked up in the scope context, and its kind decides the value.
 */
package com.lorvemex.bpel.rt.java.jaxen;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;
import java.util.Map;

import org.jaxen.UnresolvableException;
import org.jaxen.javabean.Element;

public class JavaBeanVariableContext extends BaseVariableContext {

	public JavaBeanVariableContext(IScopeContext scopeContext) {
		super(scopeContext);
	}

	public Object getVariableValue(
	        String namespaceURI,
	        String prefix,
	        String localName) throws UnresolvableException {
        Map<String,String> parsedQuery = XPathUtils.parseQuery(localName);
        String variableName = parsedQuery.get(XPathUtils.VARIABLE_KEY);
        String part = parsedQuery.get(XPathUtils.PART_KEY);
		Object value = null;

		IBPELVariableImpl varImpl = this.scopeContext.lookupVariable(variableName);
		if (varImpl instanceof IBPELTypeVariableImpl) {
			 value = ((IBPELTypeVariableImpl) varImpl).getData();
		} else if (varImpl instanceof IBPELMessageVariableImpl) {
		    // A normal message variable's part is read directly; any other message variable
		    // addressed with a part is returned whole, wrapped below. Without a part, message
		    // variables resolve to null.
		    if ((varImpl instanceof IBPELNormalMessageVariableImpl) && (StringUtils.notEmpty(part))) {
                value = ((IBPELNormalMessageVariableImpl) varImpl).getObjectPart(part);
		    } else if (StringUtils.notEmpty(part)) {
                value = varImpl;
		    }
		} else if (varImpl instanceof IBPELElementVariableImpl) {
			value = ((IBPELElementVariableImpl) varImpl).getElement();
		}
		if (value != null) {
			return this.translateToJaxen(localName, value);
		}
		return null;
	}

	/**
	 * Converts the value for jaxen, wrapping anything but a list in an element.
	 * @param localName
	 * @param value
	 * @return
	 */
    protected Object translateToJaxen(String localName, Object value) {
        // Numbers become doubles first, so an Integer 7 is wrapped as a parentless Element named
        // after the reference holding 7.0; lists pass through unwrapped.
        value = super.translateToJaxen(value);
        if (value instanceof List) {
            return value;
        }
        return new Element(null, localName, value);
    }
}
