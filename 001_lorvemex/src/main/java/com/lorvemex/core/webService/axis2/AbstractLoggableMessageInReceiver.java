/*
 * Wraps Axis2 one-way message handling with logging: the message's service and operation are
 * logged when it arrives, and any AxisFault from doInvokeBusinessLogic is logged with its cause
 * and then thrown again.
 */
package com.lorvemex.core.webService.axis2;

import com.lorvemex.core.utilities.Logger;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.receivers.AbstractMessageReceiver;

/**
 * Axis2 receiver of one-way messages: logs each message and its failures, and hands the message
 * to {@link #doInvokeBusinessLogic(MessageContext)}.
 */
public abstract class AbstractLoggableMessageInReceiver extends AbstractMessageReceiver {

    private static final Logger logger = Logger.getLogger(AbstractLoggableMessageInReceiver.class);

    @Override
    protected void invokeBusinessLogic(MessageContext messageContext) throws AxisFault {
        // The describe helper from the in-out receiver gives "service.operation", for example
        // "OrderService.submit", and puts "null" in place of a missing service or operation.
        logger.log(500, "One-way message for " + AbstractLoggableMessageInOutReceiver.describe(messageContext));
        try {
            doInvokeBusinessLogic(messageContext);
        } catch (AxisFault e) {
            logger.log(1000, "One-way message for " + AbstractLoggableMessageInOutReceiver.describe(messageContext)
                    + " failed: " + e.getMessage(), e);
            // Rethrowing hands the same fault back to Axis2, so logging here does not swallow the
            // failure.
            throw e;
        }
    }

    /**
     * Handles the message.
     */
    public abstract void doInvokeBusinessLogic(MessageContext messageContext) throws AxisFault;
}
