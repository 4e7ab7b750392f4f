/*
 * The contract each translator implements. translateToInternal fills a message variable from
 * external data of type T, and translateToExternal fills T from a variable. Both receive the
 * process context and report failure as TranslationException.
 */
package com.lorvemex.bpel.rt.messaging.translator;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;

public interface IMessageVariableTranslator<T extends IExternalMessageData> {
	public void translateToInternal(T externalValue, IBPELMessageVariableImpl msgVarImpl, IProcessContext processContext) throws TranslationException;
	public void translateToExternal(IBPELMessageVariableImpl msgVarImpl, T externalValue, IProcessContext processContext) throws TranslationException;
}
