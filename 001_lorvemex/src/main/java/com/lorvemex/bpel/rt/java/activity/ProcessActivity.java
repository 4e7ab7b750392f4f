/*
 * Runs the outermost scope of a process instance through three cases in handle. On first entry it
 * initialises partner links, marks the process as entered, registers event handlers and starts the
 * first child. When the child hands control back, it unregisters the event buffers and ends with
 * no next activity. When resumed by an alarm, it runs the recorded onAlarm branch. The entered
 * flag and the alarm signature live in a LiveProcessActivityState stored in the scope context.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.states.LiveProcessActivityState;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

/**
 * Process activity implementation.
 */
public class ProcessActivity extends BaseScopeActivity {

    private static Logger logger = Logger.getLogger(ProcessActivity.class.getName());

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        logger.log(300, "process activity executed!! -- " + getClass().getName());
        return super.execute(activityContext, scopeContext);
    }

    @Override
    protected IExecutionResult handle (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        // Without a scope context there is nowhere to keep process state, so the process fails at
        // once.
        if (scopeContext == null) {
            logger.log(1000, "Process cannot start without a scope context. (name='" + getDefinition().getName() + "')");
            return doFail(activityContext);
        }
        LiveProcessActivityState liveProcessActivityState = getLiveProcessActivityState(scopeContext);
        // Alarm resumption is checked first, so an alarm runs its branch whether or not the
        // process has already been entered.
        if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_ALARM_FIRED) {
            return executeOnAlarmActivity(activityContext, scopeContext, liveProcessActivityState.getOnAlarmSignature());
        } else if (liveProcessActivityState.isEntered()) {
            logger.log(300, " Leaving Process.");
            IScopeContext parentContext = scopeContext.getParent();
            // The process scope is the root, so its context is expected to have no parent.
            assert (parentContext == null);
            // The activity context stays on the process's own scope, not a parent scope, because
            // none exists.
            activityContext.setScopeContext(scopeContext);
            unregisteringEventsFromBuffer(scopeContext);
            // A null next activity means there is nothing left to run after the process.
            return doReturn(null, this, activityContext, scopeContext);
        } else {
            logger.log(300, " Entering New Process.");
            IBPELProcess processDef = (IBPELProcess) getDefinition();
            // Only the first child is started, so a process definition must have at least one
            // child, or get(0) throws.
            IExecutableActivity nextActivity = children.get(0);
            initialisePartnerLinks(processDef.getPartnerLinks(), scopeContext);
            liveProcessActivityState = getLiveProcessActivityState(scopeContext);
            liveProcessActivityState.setEntered(true);
            // A failure to register event handlers is logged but does not stop the process from
            // starting.
            try {
                registeringEventHandlers(scopeContext, liveProcessActivityState);
            } catch (Exception ee) {
                logger.log(1000, "Error in registering event buffers", ee);
            }
            return doReturn(nextActivity, this, activityContext, scopeContext);
        }
    }

    /**
     * Returns the process state stored in the scope context, creating it if absent.
     */
    protected LiveProcessActivityState getLiveProcessActivityState (IScopeContext scopeContext) {
        // The key combines the definition signature with the state class name, so this state does
        // not collide with other attributes stored under the bare signature.
        LiveProcessActivityState liveProcessActivityState = (LiveProcessActivityState) scopeContext.getAttribute(definition.getSignature()
                        + LiveProcessActivityState.class.getSimpleName());
        if (liveProcessActivityState == null) {
            liveProcessActivityState = new LiveProcessActivityState();
            scopeContext.setAttribute(definition.getSignature() + LiveProcessActivityState.class.getSimpleName(), liveProcessActivityState);
        }
        return liveProcessActivityState;
    }
}
