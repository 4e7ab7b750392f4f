/*
 * Executes a receive: it looks for a queued message matching the receive definition. If one is
 * found, the message is copied into the scope variable and control returns to the parent;
 * otherwise the activity suspends until a message arrives. A messaging exception is logged and
 * fails the activity. Forced termination removes the waiting context from the executor's
 * wait-for-message buffer.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.messaging.BPELMessagingException;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;

/**
 * Receive activity implementation.
 * 
 */
public class ReceiveActivity extends MessageReceivingActivity {

    private static Logger logger = Logger.getLogger(ReceiveActivity.class.getName());

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        logger.log(300, "ReceiveActivity. Called");
        // The definition is cast without a check, so this class must only be bound to a receive
        // definition.
        IBPELReceive receiveDef = (IBPELReceive) definition;
        try {
            IBPELMessage matchingMessage = searchMatchForReceive(receiveDef, scopeContext);
            if (matchingMessage != null) {
                logger.log(300, "ReceiveActivity. received from queue Operation=" + receiveDef.getOperation());
                setVariableToScope(matchingMessage, receiveDef, scopeContext);
                return doReturn(parent, this, activityContext, scopeContext);
            }
            logger.log(300, "ReceiveActivity. queueing Operation=" + receiveDef.getOperation());
            // When no message matches yet, suspending with S_WAIT_FOR_MESSAGE lets the activity
            // run again later, when a message may match.
            return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_MESSAGE, activityContext);
        } catch (BPELMessagingException e) {
            logger.log(1000, ReceiveActivity.class.getSimpleName() + ":" + e.getMessage());
            return doFail(activityContext);
        }
    }

    @Override
    public void forcedTerminate (IRuntimeContext runtimeContext) {
        // The runtime context is cast to IActivityInstructionContext, so callers must pass that
        // type.
        ContextCache.getInstance().getExecutorContext().getWaitForMessageBuffer()
                        .removeActivity((IActivityInstructionContext) runtimeContext);
    }
}
