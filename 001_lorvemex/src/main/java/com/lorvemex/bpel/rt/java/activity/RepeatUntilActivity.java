/*
 * Implements a repeat-until loop with do-while behaviour. On first entry the single child runs
 * without the condition being checked. On every later entry the condition is evaluated, and a true
 * result ends the loop while false runs the child again. Whether the loop has started is marked by
 * a LiveActivityState stored in the scope under the definition signature. That mark is cleared on
 * exit or error so the next entry begins a new loop. isConditionMet reads the condition again and
 * evaluates it against the scope.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.states.LiveActivityState;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel2_0.activity.IBPELRepeatUntil2_0;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.List;

/**
 * RepeatUntilActivity activity implementation.
 * 
 */
public class RepeatUntilActivity extends ControlActivity {

    private static Logger logger = Logger.getLogger(RepeatUntilActivity.class.getName());

    @Override
    public IExecutionResult execute (IActivityInstructionContext activityContext, IScopeContext scopeContext) {
        String condition = null;

        if (definition instanceof IBPELRepeatUntil2_0) {
            IBPELRepeatUntil2_0 sourceRepeatUntilDef = (IBPELRepeatUntil2_0) definition;
            // Only the first content item of the condition is used as the expression text, trimmed
            // when present.
            condition = (String) sourceRepeatUntilDef.getCondition().getContent().get(0);
            condition = condition != null ? condition.trim() : null;
            try {
                IActivityElement child = null;
                List<IActivityElement> children = getChildren();
                // Only the first child is run. With no children, the loop is skipped and control
                // returns to the parent.
                if (children.size() > 0) {
                    child = children.get(0);
                }
                if (child != null) {
                    LiveActivityState activityState = (LiveActivityState) scopeContext.getAttribute(getDefinition().getSignature());
                    // No stored state means the child has not run yet in this loop, so it runs
                    // once before any condition check.
                    if (activityState == null) {// First time executing
                        activityState = new LiveActivityState();
                        scopeContext.setAttribute(getDefinition().getSignature(), activityState);
                        logger.log(300, "Executing child activity, name='" + child.getDefinition().getName() + "', for the first time");
                        return doReturn(child, this, activityContext, scopeContext);
                    } else {// Check condition, if satisfied exit execution, else continue loop
                        // An empty or missing condition ends the loop after the first pass, since
                        // there is nothing that could keep it running.
                        if (StringUtils.notEmpty(condition)) {
                            boolean conditionMet = isConditionMet(scopeContext);

                            // Trace: the first entry runs the child; when the child comes back,
                            // the condition is evaluated; false runs the child again, and true
                            // clears the state and returns to the parent.
                            if (conditionMet) {
                                logger.log(300, "Condition, '" + condition + "' evaluated to 'true'. Exiting recursion.");
                                // The result is built before the state is cleared. Clearing it
                                // makes a later entry take the first-time branch again.
                                IExecutionResult result = doReturn(parent, this, activityContext, scopeContext);
                                // clear context to reset for another possible repeat
                                scopeContext.setAttribute(getDefinition().getSignature(), null);
                                return result;
                            } else {
                                logger.log(300, "Condition, '" + condition + "' evaluated to 'false'. Continue to execute child, name='"
                                                + child.getDefinition().getName() + "'.");
                                return doReturn(child, this, activityContext, scopeContext);
                            }
                        } else {
                            logger.log(300, "No condition to evaluate!!");
                            IExecutionResult result = doReturn(parent, this, activityContext, scopeContext);
                            // clear context to reset for another possible repeat
                            scopeContext.setAttribute(getDefinition().getSignature(), null);
                            return result;
                        }
                    }
                } else {
                    logger.log(300, "No child activity to execute!!");
                }
                return doReturn(parent, this, activityContext, scopeContext);
            } catch (ExpressionResolverException e) {
                logger.log(1000, "Error evaluating '" + condition + "'. " + e.getMessage());
                // The state is dropped on an evaluation error so a later run does not resume a
                // broken loop.
                scopeContext.setAttribute(getDefinition().getSignature(), null);
                return doFail(activityContext);
            }
        }
        throw new RuntimeException("Activity is not supported here");
    }

    /**
     * To check whether the condition met
     * @param scopeContext the scope used to evaluate the condition
     * @return true if the condition evaluates to Boolean true
     * @throws ExpressionResolverException
     */
    public boolean isConditionMet (IScopeContext scopeContext) throws ExpressionResolverException {
        // The expression is read from the same first content item as in execute.
        String condition = null;
        if (definition instanceof IBPELRepeatUntil2_0) {
            IBPELRepeatUntil2_0 sourceRepeatUntilDef = (IBPELRepeatUntil2_0) definition;
            condition = (String) sourceRepeatUntilDef.getCondition().getContent().get(0);
            condition = condition != null ? condition.trim() : null;
            // The expression is evaluated against the scope variables with the definition's prefix
            // map.
            Object resolvedValue = ExpressionUtils.evaluate(null, condition, getDefinition().getPrefixMap(), scopeContext);
            // Only a Boolean result can end the loop. Any other type, such as the string "true",
            // counts as false, so the loop keeps running.
            if (resolvedValue instanceof Boolean) {
                return ((Boolean) resolvedValue).booleanValue();
            }
            return false;
        }
        throw new RuntimeException("Activity is not supported here");
    }
}
