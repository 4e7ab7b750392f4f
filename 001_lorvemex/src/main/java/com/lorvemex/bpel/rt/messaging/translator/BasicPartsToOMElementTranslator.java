/*
 * Maps simple values to XML Schema elements and back for a PartsCollection. A String becomes an
 * xsd:string element, an Integer becomes an xsd:int element, and an OMElement passes through
 * unchanged. Inbound, every part is wrapped this way. Outbound, only element parts are copied, and
 * they are unwrapped back into String or Integer. Only normal message variables are handled, and a
 * null collection or variable returns without any change.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.PartsCollection;

import java.util.Iterator;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

public class BasicPartsToOMElementTranslator implements IMessageVariableTranslator<PartsCollection> {

	@Override
	public void translateToInternal(PartsCollection extValue, IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext) {
		// The instanceof test fails only for a null collection, so this guard returns quietly on
		// null input.
		if (!(extValue instanceof PartsCollection) || msgVarImpl == null) {
			return;
		}
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			PartsCollection parts = (PartsCollection)extValue;
			Iterator<String> partNames = parts.getPartNames();
			while (partNames.hasNext()) {
				String partName = partNames.next();
				// translate(Object) returns null for types other than String, Integer and
				// OMElement, so a part such as a Long is stored as null.
				Object part = parts.getPart(partName);
				((IBPELNormalMessageVariableImpl)msgVarImpl).setObjectPart(partName, translate(part));
			}
		} 
	}

	@Override
	public void translateToExternal(IBPELMessageVariableImpl msgVarImpl, PartsCollection extValue, IProcessContext processContext) {
		if (!(extValue instanceof PartsCollection) || msgVarImpl == null) {
			return;
		}
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			IBPELNormalMessageVariableImpl normalMsg = (IBPELNormalMessageVariableImpl)msgVarImpl;
			Iterator<String> partNames = normalMsg.getObjectPartNames();
			while (partNames.hasNext()) {
				String partName = partNames.next();
				Object varPart = normalMsg.getObjectPart(partName);
				// Only parts that are already OMElement are copied out; translate turns xsd:string
				// and xsd:int elements back into String and Integer and passes others through.
				if (varPart instanceof OMElement) {
					extValue.setPart(partName, translate((OMElement)varPart));
				} 
			}
		} 
	}

	/**
	 * Example: "abc" becomes <xsd:string>abc</xsd:string>, 42 becomes <xsd:int>42</xsd:int>, an
	 * OMElement is returned as is, and null or any other type yields null.
	 */
	public OMElement translate(Object value) {
		if (value == null) {
			return null;
		}
		OMFactory fac = OMAbstractFactory.getOMFactory();
		OMNamespace ns = fac.createOMNamespace("http://www.w3.org/2001/XMLSchema", "xsd");
		OMElement wrapper = null;
		if (value instanceof String) {
			wrapper = fac.createOMElement("string", ns);
			wrapper.setText((String)value);
		} else if (value instanceof Integer) {
			wrapper = fac.createOMElement("int", ns);
			wrapper.setText(((Integer)value).toString());
		} else if (value instanceof OMElement) {
			wrapper = (OMElement)value;
		}
		return wrapper;
	}

	/**
	 * The namespace must match the XML Schema URI exactly. For example, xsd:int with text "42"
	 * returns Integer 42, while non-numeric text throws NumberFormatException. Any other element
	 * is returned unchanged.
	 */
	public Object translate(OMElement value) {
		if (value == null) {
			return null;
		}
		if (value.getNamespace() != null && value.getNamespace().getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
			if (value.getLocalName().equals("string")) {
				return value.getText();
			} else if (value.getLocalName().equals("int")) {
				return  new Integer(value.getText());
			}
		} 
		return value;
	}	

}
