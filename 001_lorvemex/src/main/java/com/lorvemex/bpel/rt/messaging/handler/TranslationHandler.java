/*
 * Converts between external message data and BPEL message variables, for both inbound and outbound
 * handler chains. Inbound, it builds a message variable through the factory, stamps it with the
 * process name and version, and registers it in the context cache. It then fills the variable
 * through MessageTranslator.translateToInternal and attaches it to the context as a new
 * BPELMessage. Outbound, it fills a fresh AxiomPartsCollection from the message's variable and
 * stores it as the raw outbound data. Each direction pushes the process's module context first and
 * pops it in finally, so the pair stays balanced on every exit.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.messaging.BPELMessage;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;
import com.lorvemex.bpel.rt.messaging.translator.MessageTranslator;
import com.lorvemex.bpel.rt.messaging.translator.TranslationException;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.utilities.Logger;

/**
 * Handles the translation to/from external message data and objects.
 *
 */
public class TranslationHandler implements IInboundMessageHandler, IOutboundMessageHandler{
	/**
	 * Used only by the outbound path, to record translation failures at level 1000 instead of
	 * throwing them.
	 */
	private static Logger logger = Logger.getLogger(TranslationHandler.class.getName());

	@Override
	public boolean handle(IBPELInboundMessageContext messageContext) throws MessageReceivingFault {
		IExternalMessageData rawInboundData = messageContext.getRawInboundData();
		// The process context supplies the module context, the process name and version, and the
		// binding settings the translators use.
		IProcessContext processContext =  (IProcessContext) messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
		try {
			ModuleContext.pushModuleContext(processContext.getModuleContext());
			// With no raw data the handler returns true without creating a variable or setting a
			// message; the finally block still pops the pushed context.
			if (rawInboundData == null){
				// if there is no data, there is no need to do any translation
				return true; 
			}
			// carefully create the message variable and its delegate class
			IBPELMessageVariableImpl msgVariableImpl = VariableImplFactory.getInstance().createMessageVariable(messageContext);
			// A null variable skips the stamping and caching but still reaches
			// translateToInternal, which rejects a null destination with a TranslationException
			// that becomes a MessageReceivingFault.
			if (msgVariableImpl != null && processContext != null){
				msgVariableImpl.setProcessName(processContext.getProcessName());
				msgVariableImpl.setProcessVersion(processContext.getProcessVersion());
				ContextCache.getInstance().addVariableImplContext(msgVariableImpl);
			}
			
			// there is inbound data, so that we need to do the translation
			try {
				MessageTranslator.translateToInternal(rawInboundData, msgVariableImpl, processContext);
			} catch (TranslationException e) {
				// Only the message text is carried into the fault; the TranslationException cause
				// is not attached.
				throw new MessageReceivingFault(e.getMessage());
			}
			// The message is attached only after translation succeeds, so a fault leaves the
			// context without a message.
			IBPELMessage msg = new BPELMessage();
			msg.setMessageVariable(msgVariableImpl);
			messageContext.setMessage(msg);
			return true;
		} finally {
			ModuleContext.popModuleContext();
		}
	}

	@Override
	public boolean handle(IBPELOutboundMessageContext messageContext) throws MessageSendingFault {
		// A new AxiomPartsCollection every time, so outbound translation always takes the Axiom
		// path, and an empty collection is still sent when nothing is added.
		IExternalMessageData partsCollection = new AxiomPartsCollection();
		IProcessContext processContext =  (IProcessContext) messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
		try {
			ModuleContext.pushModuleContext(processContext.getModuleContext());
			IBPELMessage message = messageContext.getMessage();			
			if (message != null){
				try {
					MessageTranslator.translateToExternal((IBPELMessageVariableImpl)message.getMessageVariable(), partsCollection, processContext);
				} catch (TranslationException e) {
					// The failure is logged and swallowed, so the handler still returns true and
					// sends whatever parts were set before the error.
					logger.log(1000, TranslationHandler.class.getSimpleName() + ":" +e.getMessage());
				}
			} 	
			messageContext.setRawOutboundData(partsCollection);
			return true;
		} finally {
			ModuleContext.popModuleContext();
		}
	}
}
