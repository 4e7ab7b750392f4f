/*
 * Runs a pick: it waits for whichever of its onMessage or onAlarm branches becomes ready first,
 * then runs only that branch. execute is entered again on each resumption, and the per-run state
 * (which branch ran, whether alarms were installed, which alarm to use) lives in a
 * LivePickActivityState. That state is stored in the scope context under the pick's definition
 * signature. Branches are registered beforehand through addOnMessageEvents and addOnAlarmEvents,
 * and messages are checked in that order. Alarms are installed only once per run, and a matched
 * message cancels them through the shared alarm executor.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.states.LivePickActivityState;
import com.lorvemex.bpel.rt.messaging.BPELMessagingException;
import com.lorvemex.bpel.rt.messaging.IBPELMessage;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;
import com.lorvemex.core.bpel.activity.IBPELPick;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pick activity implementation.
 * 
 */
public class PickActivity extends MessageReceivingActivity {

    private static Logger logger = Logger.getLogger(PickActivity.class.getName());

    /* OnMessage and onAlarm branches */
    protected List<OnMessageWrapper> onMessages = new ArrayList<OnMessageWrapper>();
    /**
     * Filled by addOnAlarmEvents with OnAlarmWrapper instances. setAlarmHandler casts the
     * evaluated entries back to OnAlarmWrapper, so other IOnAlarmsClause types placed here would
     * break it.
     */
    protected List<IOnAlarmsClause> onAlarms = new ArrayList<IOnAlarmsClause>();

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        logger.log(300, "pick activity executed!!");
        if (definition instanceof IBPELPick) {
            // The state is keyed by the pick's signature in the current scope, so a null value
            // means this is the first entry of a new run.
            LivePickActivityState livePickActivityState = (LivePickActivityState) scopeContext.getAttribute(getDefinition().getSignature());
            if (livePickActivityState == null) {
                livePickActivityState = new LivePickActivityState();
                scopeContext.setAttribute(getDefinition().getSignature(), livePickActivityState);
            } else {
                if (livePickActivityState.getActivitySignatureAlreadyRun() != null) {// a branch has already run, so the pick is finished
                    // Clearing the state means the next execution of the same pick in this scope
                    // starts from a new state instead of finishing at once.
                    scopeContext.setAttribute(getDefinition().getSignature(), null);
                    return doReturn(parent, this, activityContext, scopeContext);
                }
            }
            // The alarm entry state is checked before any message matching, so a resumption caused
            // by an alarm runs the alarm branch even if a message has arrived since.
            if (isAlarmFired(activityContext, scopeContext)) {
                return handleAlarms(activityContext, scopeContext, livePickActivityState);
            } else {
                /* (Re)Starting the activities */
                IActivityElement msgActivity;
                try {
                    msgActivity = handleMessages(activityContext, scopeContext, livePickActivityState);
                } catch (BPELMessagingException e) {
                    // The state is dropped on failure so a later run does not see a half-finished
                    // pick.
                    scopeContext.setAttribute(getDefinition().getSignature(), null);
                    return doFail(activityContext);
                }
                // A non-null result means handleMessages has already recorded the branch
                // signature. When control comes back to this pick, the check above sees it and
                // returns to the parent.
                if (msgActivity != null) {
                    return doReturn(msgActivity, this, activityContext, scopeContext);
                } else if (!isAlarmsToBeSet(livePickActivityState)) {
                    // The alarms of this run are set already (or there are none): wait again.
                    return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_MESSAGE, activityContext);
                } else {// Set up the alarms
                    try {
                        // No message matched yet. If evaluating the alarms throws, the error is
                        // logged and the pick fails, as a wait does.
                        setAlarmHandler(activityContext, scopeContext, livePickActivityState);
                        return successResult(); // suspended by setAlarmHandler
                    } catch (ExpressionResolverException e) {
                        logger.log(1000, "Installing alarm handlers failed for pick '" + getDefinition().getName() + "' at '" + getDefinition().getSignature()
                                        + "'", e);
                        scopeContext.setAttribute(getDefinition().getSignature(), null);
                        return doFail(activityContext);
                    }
                }
            }
        }
        throw new RuntimeException("Activity is not supported here");
    }

    /**
     * Cancels any alarm scheduled for this context so a terminated pick is not woken by its timer.
     * The executor may be absent, in which case there is nothing to cancel.
     */
    @Override
    public void forcedTerminate (IRuntimeContext runtimeContext) {
        IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
        if (exeContext.getAlarmExecutor() != null) {
            exeContext.getAlarmExecutor().cancel(null, runtimeContext, null);
        }
    }

    /**
     * Go through all the onAlarm branches and find the one matching the recorded alarm signature
     */
    private IExecutionResult handleAlarms (IActivityInstructionContext activityContext, IScopeContext scopeContext, LivePickActivityState livePickActivityState) {
        // With no recorded alarm signature (for example, no alarm evaluated), or with no branch
        // matching it, the pick simply finishes and returns to its parent.
        if (livePickActivityState.getOnAlarmSignature() != null) {
            for (IOnAlarmsClause alarmsClause : onAlarms) {
                if (alarmsClause.getDefinition().getSignature().equals(livePickActivityState.getOnAlarmSignature())) {
                    IActivityElement primaryActivity = alarmsClause.getPrimaryActivity();
                    // An onAlarm without a child cannot run, so the pick logs this and ends
                    // without recording a branch.
                    if (primaryActivity == null) {
                        logger.log(1000, "Incorrect onAlarm in pick Activity. Should contain a child activity for onAlarm: "
                                        + alarmsClause.getDefinition().getSignature());
                        return doReturn(parent, this, activityContext, scopeContext);
                    }
                    // Recording the branch makes the next entry into execute finish the pick
                    // rather than wait again.
                    livePickActivityState.setActivitySignatureAlreadyRun(primaryActivity.getDefinition().getSignature());
                    return doReturn(alarmsClause.getPrimaryActivity(), this, activityContext, scopeContext);
                }
            }
        }
        return doReturn(parent, this, activityContext, scopeContext);
    }

    /**
     * Go through all messages of event
     */
    private IActivityElement handleMessages (IActivityInstructionContext activityContext, IScopeContext scopeContext, LivePickActivityState livePickActivityState) throws BPELMessagingException {
        // Branches are scanned in registration order, and the first with a matching message wins.
        // Later branches are not examined once a match is found.
        Iterator<OnMessageWrapper> onMessageIterator = onMessages.iterator();
        IBPELMessage matchingMessage = null;
        while (onMessageIterator.hasNext()) {
            OnMessageWrapper messageWrapper = onMessageIterator.next();
            try {
                matchingMessage = searchMatchForReceive(messageWrapper.message, scopeContext);
                if (matchingMessage != null) {
                    // found matching receive activity.
                    setVariableToScope(matchingMessage, messageWrapper.message, scopeContext);
                    IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
                    // Cancelling pending alarms stops a timer from resuming this pick after a
                    // message has already been chosen.
                    if (exeContext.getAlarmExecutor() != null) {// cancelling alarm event
                        exeContext.getAlarmExecutor().cancel(null, activityContext, null);
                    }
                    livePickActivityState.setActivitySignatureAlreadyRun(messageWrapper.activity.getDefinition().getSignature());
                    return messageWrapper.activity;
                }
            } catch (BPELMessagingException e) {
                // The exception is rethrown so that execute clears the pick state and fails the
                // activity.
                e.printStackTrace();
                throw e;
            }
        }
        return null;
    }

    /**
     * True only when the current resumption was triggered by an alarm, and false for message or
     * normal entry.
     */
    public boolean isAlarmFired (IActivityInstructionContext activityInstructionContext, IScopeContext scopeContext) {
        if (activityInstructionContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_ALARM_FIRED) {
            return true;
        }
        return false;
    }

    /**
     * All three must hold: alarms not yet installed in this run, no branch chosen, and at least
     * one onAlarm branch. For example, on a second wake-up with no matching message,
     * alarmFiredOnce is already true, so this is false and the pick only suspends again.
     */
    public boolean isAlarmsToBeSet (LivePickActivityState livePickActivityState) {
        return !livePickActivityState.isAlarmFiredOnce() && livePickActivityState.getActivitySignatureAlreadyRun() == null && onAlarms.size() > 0;
    }

    /**
     * The installed flag is set before evaluation. Only the first evaluated alarm's signature is
     * recorded, so handleAlarms later runs that branch when the alarm fires. The activity is
     * suspended before the alarms are submitted.
     */
    public void setAlarmHandler (IActivityInstructionContext activityContext, IScopeContext scopeContext, LivePickActivityState livePickActivityState)
                    throws ExpressionResolverException {
        /* Use the first evaluated OnAlarm event handler */
        livePickActivityState.setAlarmFiredOnce(true);
        List<Object> evaluatedAlarm = evaluateAlarmHandlers(scopeContext, onAlarms);
        if (evaluatedAlarm.size() > 0) {
            livePickActivityState.setOnAlarmSignature(((OnAlarmWrapper) evaluatedAlarm.get(0)).alarm.getSignature());
        }
        doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_MESSAGE, activityContext);
        // When no alarm evaluates to an entry, nothing is submitted and the pick waits for
        // messages only.
        if (evaluatedAlarm.size() > 0) {
            submitToAlarmExecutor(activityContext, scopeContext, evaluatedAlarm);
        }
    }

    /**
     * Registration order decides which branch wins when several could match.
     */
    public void addOnMessageEvents (IActivityElement activity, IBPELOnMessage onMessage) {
        OnMessageWrapper messageWrapper = new OnMessageWrapper();
        messageWrapper.activity = activity;
        messageWrapper.message = onMessage;
        onMessages.add(messageWrapper);
    }

    public void addOnAlarmEvents (IActivityElement activity, IBPELOnAlarm onAlarm) {
        OnAlarmWrapper onAlarmWrapper = new OnAlarmWrapper();
        onAlarmWrapper.activity = activity;
        onAlarmWrapper.alarm = onAlarm;
        onAlarms.add(onAlarmWrapper);
    }

    /**
     * Returns the live list, so changes made by a caller affect message matching.
     */
    public List<OnMessageWrapper> getOnMessages () {
        return onMessages;
    }

    /**
     * Pairs an onMessage definition with the activity to run once its message matches.
     */
    public class OnMessageWrapper {
        public IActivityElement activity;
        public IBPELOnMessage message;
    }

    /**
     * Links an onAlarm definition to its child activity. The setters replace the same public
     * fields that the getters read.
     */
    public class OnAlarmWrapper implements IOnAlarmsClause {
        public IActivityElement activity;
        public IBPELOnAlarm alarm;

        @Override
        public IBPELOnAlarm getDefinition () {
            return alarm;
        }

        @Override
        public IActivityElement getPrimaryActivity () {
            return activity;
        }

        @Override
        public void setDefinition (IBPELOnAlarm definition) {
            alarm = definition;
        }

        @Override
        public void setPrimaryActivity (IActivityElement primaryActivity) {
            activity = primaryActivity;
        }
    }
}
