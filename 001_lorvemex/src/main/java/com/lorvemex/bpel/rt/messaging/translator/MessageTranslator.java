/*
 * A static dispatcher that picks a translator from the runtime class of the external data: Axiom
 * or JAXB parts collections. Any other type is rejected as unsupported. A new translator is
 * created on each call; neither translator shown keeps instance state, so nothing carries over
 * between calls. Both directions reject a null source or destination before dispatch.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;
import com.lorvemex.bpel.rt.messaging.data.JaxbPartsCollection;

/**
 * Translates from an external value to an internal value, its the messaging hub of all translations. 
 *
 */
public class MessageTranslator {
	
	public static void translateToInternal(IExternalMessageData externalValue, IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext) throws TranslationException{
		// TranslationHandler turns this exception into a MessageReceivingFault inbound and only
		// logs it outbound.
		if (externalValue == null || msgVarImpl == null) {
			throw new TranslationException("Translation source or destination cannot be null");
		}
		if (externalValue instanceof AxiomPartsCollection) {
			IMessageVariableTranslator<AxiomPartsCollection> translator = new AxiomTranslator();
			translator.translateToInternal((AxiomPartsCollection)externalValue, msgVarImpl, processContext);
		} else if (externalValue instanceof JaxbPartsCollection) {
			IMessageVariableTranslator<JaxbPartsCollection> translator = new JaxbTranslator();
			translator.translateToInternal((JaxbPartsCollection)externalValue, msgVarImpl, processContext);
		} else {
			// Collections of any type other than the two checked above, for example XMLString or
			// plain parts collections unless they extend one of these, end here.
			throw new TranslationException("Unsupported translation task");
		}
	}


	public static void translateToExternal(IBPELMessageVariableImpl msgVarImpl, IExternalMessageData externalValue,IProcessContext processContext) throws TranslationException{
		if (externalValue == null || msgVarImpl == null) {
			throw new TranslationException("Translation source or destination cannot be null");
		}
		if (externalValue instanceof AxiomPartsCollection) {
			IMessageVariableTranslator<AxiomPartsCollection> translator = new AxiomTranslator();
			translator.translateToExternal(msgVarImpl, (AxiomPartsCollection)externalValue, processContext);
		} else if (externalValue instanceof JaxbPartsCollection) {
			IMessageVariableTranslator<JaxbPartsCollection> translator = new JaxbTranslator();
			translator.translateToExternal(msgVarImpl, (JaxbPartsCollection)externalValue, processContext);
		} else {
			// This mirrors the inbound branch, so external data of any other type fails in both
			// directions.
			throw new TranslationException("Unsupported translation task");
		}
	}
 
}
