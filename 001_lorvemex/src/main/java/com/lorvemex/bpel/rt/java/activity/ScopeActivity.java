/*
 * Runs a nested scope in two passes through handle. On entry it creates a child scope context
 * linked to the current one, registers event handlers and partner links, marks it EXECUTING and
 * starts the first child. When control returns while the current scope context belongs to this
 * scope, it marks the context EXECUTION_COMPLETED, unregisters events and hands control to the
 * parent in the parent context. An alarm resumption runs the onAlarm branch recorded in a
 * LiveBaseScopeActivityState kept in the scope context.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.DefaultScopeContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.states.LiveBaseScopeActivityState;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

/**
 * Scope activity implementation.
 * 
 */
public class ScopeActivity extends BaseScopeActivity {

    private static Logger logger = Logger.getLogger(ScopeActivity.class.getName());

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        logger.log(300, "scope activity executed!! -- " + getClass().getName());
        return super.execute(activityContext, scopeContext);
    }

    @Override
    protected IExecutionResult handle (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        if (activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_ALARM_FIRED) {
            // The alarm signature is read from the state in the scope context passed in, which is
            // the scope's own context once it has been entered.
            return executeOnAlarmActivity(activityContext, scopeContext, getLiveBaseScopeActivityState(scopeContext).getOnAlarmSignature());
        }
        // The definitions are compared by identity: if the current scope context was created for
        // this scope, the child has finished and the scope is being left.
        if (scopeContext.getDefinition() == getDefinition()) {
            logger.log(300, " Leaving Scope : " + getDefinition().getName());
            IScopeContext parentContext = scopeContext.getParent();
            // Switching the activity context to the parent context ensures that later activities
            // resolve variables in the enclosing scope.
            activityContext.setScopeContext(parentContext);
            unregisteringEventsFromBuffer(scopeContext);
            scopeContext.setState(IScopeContext.ScopeState.EXECUTION_COMPLETED);
            return doReturn(parent, this, activityContext, parentContext);
        } else {
            logger.log(300, " Entering Scope :" + getDefinition().getName());
            // A scope with no children creates no new context and returns straight to its parent.
            if (children != null && !children.isEmpty()) {
                IScopeContext newScopeContext = new DefaultScopeContext((IBPELScope) getDefinition(), scopeContext);
                // The parent link is set explicitly as well as through the constructor argument,
                // and the child is then registered with the enclosing context.
                newScopeContext.setParent(scopeContext);
                activityContext.setScopeContext(newScopeContext);
                if (newScopeContext.getParent() != null) {
                    scopeContext.addChildScopeContext(newScopeContext);
                }
                // The state is created in the new child context, so it is discarded together with
                // that context.
                LiveBaseScopeActivityState liveBaseScopeActivityState = getLiveBaseScopeActivityState(newScopeContext);
                try {
                    registeringEventHandlers(newScopeContext, liveBaseScopeActivityState);
                } catch (Exception ee) {
                    logger.log(1000, "Error in registering event buffers", ee);
                }
                IBPELScope scopeDef = (IBPELScope) getDefinition();
                // Partner links are initialised only for definitions of the 2.0 scope type.
                if (scopeDef instanceof IBPELScope2_0) {
                    initialisePartnerLinks(((IBPELScope2_0) scopeDef).getPartnerLinks(), newScopeContext);
                }
                newScopeContext.setState(IScopeContext.ScopeState.EXECUTING);
                IExecutableActivity nextActivity = children.get(0);
                return doReturn(nextActivity, this, activityContext, newScopeContext);
            }
            return doReturn(parent, this, activityContext, scopeContext);// if no child is there, return to parent activity.
        }
    }

    /**
     * Returns the scope state stored in the scope context, creating it if absent.
     */
    protected LiveBaseScopeActivityState getLiveBaseScopeActivityState (IScopeContext scopeContext) {
        // The key is the signature plus the state class name, which keeps it apart from other
        // attributes stored under the bare signature.
        LiveBaseScopeActivityState liveBaseScopeActivityState = (LiveBaseScopeActivityState) scopeContext.getAttribute(definition.getSignature()
                        + LiveBaseScopeActivityState.class.getSimpleName());
        if (liveBaseScopeActivityState == null) {
            liveBaseScopeActivityState = new LiveBaseScopeActivityState();
            scopeContext.setAttribute(definition.getSignature() + LiveBaseScopeActivityState.class.getSimpleName(), liveBaseScopeActivityState);
        }
        return liveBaseScopeActivityState;
    }
}
