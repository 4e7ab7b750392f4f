/*
 * Extends the javabean navigator so that a child step on an unwrapped message variable selects one
 * of its parts by qualified name. Every other child step is handled by the parent navigator.
 */
package com.lorvemex.bpel.rt.java.jaxen;

import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.jaxen.JaxenConstants;
import org.jaxen.javabean.Element;
import org.jaxen.javabean.ElementIterator;
import org.jaxen.util.SingleObjectIterator;

public class DocumentNavigator extends
		com.lorvemex.core.jaxen.javabean.DocumentNavigator {

	private static final long serialVersionUID = 1L;

	private static DocumentNavigator instance = new DocumentNavigator();

	/**
	 * @return DocumentNavigator
	 */
	public static DocumentNavigator getInstance() {
		return DocumentNavigator.instance;
	}

	@Override
	public Iterator getChildAxisIterator(
	        Object contextNode,
	        String localName,
	        String namespacePrefix,
	        String namespaceURI) {
        Object match = null;
		if (contextNode == null) {
			return JaxenConstants.EMPTY_ITERATOR;
		}
		// A non-null context node is cast to a jaxen javabean Element, and the object it wraps
		// decides the path taken.
		if ((((Element) contextNode).getObject()) instanceof IBPELUnwrappedMessageVariableImpl) {
			IBPELUnwrappedMessageVariableImpl varImpl = (IBPELUnwrappedMessageVariableImpl) ((Element) contextNode).getObject();
			// The part key is the step's namespace URI and local name, e.g. step ns:order finds
			// the part {ns-uri}order.
			match = varImpl.getPart(new QName(namespaceURI, localName));
		}
		if (match != null){
			if (match == null) {
				return JaxenConstants.EMPTY_ITERATOR;
			} else if (match instanceof Collection) {
				// A collection part gives one child per item, each named after the step.
				return new ElementIterator((Element) contextNode, localName,
						((Collection) match).iterator());
			} else if (match.getClass().isArray()) {
				// Array-valued parts yield no children.
				return JaxenConstants.EMPTY_ITERATOR;
			} else {
				return new SingleObjectIterator(new Element(
					(Element) contextNode, localName, match));
			}
		} else {
			// Also reached when the variable has no such part.
			return super.getChildAxisIterator(
					contextNode, 
					localName, 
					namespacePrefix, 
					namespaceURI);
		}
	}

}
