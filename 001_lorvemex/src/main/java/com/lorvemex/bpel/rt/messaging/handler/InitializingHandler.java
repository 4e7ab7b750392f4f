/*
 * Binds an inbound message to a deployed process. The service name is mapped to a process name,
 * the current version's process context is fetched, and that context's WSDL cache must accept the
 * port type, service and operation combination. Any failed step sets ERROR_MESSAGE and returns
 * false, and the process context is stored as COMMON_PROCESS_CONTEXT only when all steps pass.
 */
package com.lorvemex.bpel.rt.messaging.handler;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.MessageReceivingFault;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.wsdl.IWSDLCache;

public class InitializingHandler implements IInboundMessageHandler {

	@Override
	public boolean handle(IBPELInboundMessageContext messageContext) throws MessageReceivingFault {
		IBpelExecutorContext ectx = ContextCache.getInstance().getExecutorContext();
		String processName = ectx.getProcessName(messageContext.getServiceName());
		
		if (StringUtils.isEmpty(processName)) {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, 
					"The bpel inbound message context cannot be resolved to a process");
			return false;
		}
		IProcessContext processContext = ectx.getCurrentVersionProcessContext(processName);
		// An unknown service and a missing current-version context share the same error text, so
		// the message alone does not tell them apart.
		if (processContext == null) {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, 
					"The bpel inbound message context cannot be resolved to a process");
			return false;
		}
		
		IWSDLCache cache = processContext.getWSDLCache();
		if (cache == null) {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, 
					"The requested process is not property set up");
			return false;
		}
		if (!cache.isValidCallCombination(messageContext.getPortType(), messageContext.getServiceName(), messageContext.getOperation())) {
			messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE, 
					"The request cannot be resolved to a valid process");
			return false;
		}
		// Stored last, so a false result never leaves a process context from this handler on the
		// message context.
		messageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT, 
				processContext);
		
		return true;
	}

}
