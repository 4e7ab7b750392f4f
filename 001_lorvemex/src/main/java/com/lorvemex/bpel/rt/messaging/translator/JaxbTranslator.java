/*
 * Copies parts one by one between a normal message variable and a JaxbPartsCollection, passing
 * each part object through with no conversion in either direction. The process context is not
 * used, and variables that are not normal leave the target untouched.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.JaxbPartsCollection;

import java.util.Iterator;

public class JaxbTranslator implements IMessageVariableTranslator<JaxbPartsCollection>{

	@Override
	public void translateToExternal(IBPELMessageVariableImpl msgVarImpl, JaxbPartsCollection externalValue, IProcessContext processContext) throws TranslationException {
		// Only normal variables have named object parts to copy; for any other kind the collection
		// stays as it was.
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			IBPELNormalMessageVariableImpl normalMsg = (IBPELNormalMessageVariableImpl)msgVarImpl;
			Iterator<String> partNames = normalMsg.getObjectPartNames();
			while (partNames.hasNext()) {
				String partName = partNames.next();
				Object part = normalMsg.getObjectPart(partName);
				externalValue.setPart(partName, part);
			}
		} 
	}

	@Override
	public void translateToInternal(JaxbPartsCollection externalValue, IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext) throws TranslationException {
		if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
			for (String partName : externalValue.getPartNames()) {
				Object part = externalValue.getPart(partName);
				((IBPELNormalMessageVariableImpl)msgVarImpl).setObjectPart(partName, part);
			}
		} 
	}

}
