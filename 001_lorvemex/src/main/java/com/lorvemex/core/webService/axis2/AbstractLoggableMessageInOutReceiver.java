package com.lorvemex.core.webService.axis2;

import com.lorvemex.core.utilities.Logger;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;

/**
 * Axis2 receiver of request-response messages: logs each request, its answer and its failures,
 * and hands the request to {@link #doInvokeBusinessLogic(MessageContext, MessageContext)}, which
 * sets the answer on the response context.
 */
public abstract class AbstractLoggableMessageInOutReceiver extends AbstractInOutMessageReceiver {

    private static final Logger logger = Logger.getLogger(AbstractLoggableMessageInOutReceiver.class);

    @Override
    public void invokeBusinessLogic(MessageContext request, MessageContext response) throws AxisFault {
        String call = describe(request);
        logger.log(500, "Request for " + call);
        try {
            doInvokeBusinessLogic(request, response);
        } catch (AxisFault e) {
            logger.log(1000, "Request for " + call + " failed: " + e.getMessage(), e);
            throw e;
        }
        if (logger.isDebugEnabled()) {
            logger.log(500, "Answer of " + call + ": " + response.getEnvelope());
        }
    }

    /**
     * Handles the request and sets the answer's envelope on the response context.
     */
    public abstract void doInvokeBusinessLogic(MessageContext request, MessageContext response) throws AxisFault;

    /**
     * Names the service and operation of the message.
     */
    static String describe(MessageContext messageContext) {
        return (messageContext.getAxisService() == null ? null : messageContext.getAxisService().getName()) + "."
                + (messageContext.getAxisOperation() == null ? null : messageContext.getAxisOperation().getName().getLocalPart());
    }
}
