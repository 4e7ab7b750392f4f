/*
 * Lets an activity wait on onAlarm clauses. Each clause's for or until expression is evaluated in
 * the scope to a delay in milliseconds, the clause with the smallest delay is chosen, and an
 * AlarmInstruction carrying that delay is submitted to the alarm executor. The instruction stores
 * this activity's own definition signature, so when the alarm fires the same activity runs again
 * with the alarm-fired entry state. It handles BPEL 1.1 onAlarm definitions as well as the 2.0
 * pick onAlarm, for and until elements.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.AlarmInstruction;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.activity.IBPELOnAlarm;
import com.lorvemex.core.bpel1_1.activity.IBPELOnAlarm1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELDeadlineExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExpression2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELOnAlarmPick2_0;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class AlarmHandlerActivity extends Activity {
    private static Logger logger = Logger.getLogger(AlarmHandlerActivity.class);

    /**
     * Evaluates every alarm clause and returns the clause with the shortest
     * duration followed by that duration. This is working for both 1.1 and 2.0
     * 
     * @param scopeContext
     * @param onAlarmClause
     * @return
     * @throws ExpressionResolverException
     */
    public List<Object> evaluateAlarmHandlers(IScopeContext scopeContext, List<IOnAlarmsClause> onAlarmClause)
            throws ExpressionResolverException {
        // Starting at Long.MAX_VALUE means the first clause is taken unless its delay is MAX_VALUE
        // itself.
        long evaluatedDuration = Long.MAX_VALUE;
        List<Object> evaluatedDetails = new ArrayList<Object>();
        IOnAlarmsClause evaluatedAlarmClause = null;

        for (IOnAlarmsClause alarmsClause : onAlarmClause) {
            long nextAlarmDuration = 0;
            try {
                nextAlarmDuration = this.selectAlarmExpression(alarmsClause.getDefinition(), scopeContext);
            } catch (ExpressionResolverException e) {
                logger.log(1000, "Error in expression in alarm clause at '"
                        + alarmsClause.getDefinition().getSignature()
                        + "' and will be ignored!!. Error = " + e.getMessage(), e);
                // The error is logged with the clause signature and rethrown, so one bad
                // expression ends the whole evaluation.
                throw e;
            }
            // Only a strictly smaller delay replaces the current choice, so on a tie the earlier
            // clause stays. For example, delays 60000, 30000 and 30000 give [second clause,
            // 30000]. With no clauses the list is empty.
            if (nextAlarmDuration < evaluatedDuration) {
                evaluatedAlarmClause = alarmsClause;
                evaluatedDuration = nextAlarmDuration;
                evaluatedDetails.clear();
                evaluatedDetails.add(evaluatedAlarmClause);
                evaluatedDetails.add(evaluatedDuration);
            }
        }
        return evaluatedDetails;
    }

    /**
     * selectAlarmExpression
     * 
     * @param onAlarm
     * @param scopeContext
     * @return
     * @throws ExpressionResolverException
     */
    protected long selectAlarmExpression(IBPELOnAlarm onAlarm, IScopeContext scopeContext)
            throws ExpressionResolverException {
        String forExpression = null;
        String untilExpression = null;

        // A definition of any other type leaves both expressions null, which ends in
        // Long.MIN_VALUE.
        if (onAlarm instanceof IBPELOnAlarm1_1) {
            IBPELOnAlarm1_1 onAlarm1_1 = (IBPELOnAlarm1_1) onAlarm;
            forExpression = onAlarm1_1.getAlarmFor();
            untilExpression = onAlarm1_1.getAlarmUntil();
        } else if (onAlarm instanceof IBPELOnAlarmPick2_0) {
            IBPELOnAlarmPick2_0 onAlarmPick2_0 = (IBPELOnAlarmPick2_0) onAlarm;
            return selectAlarmExpression(onAlarmPick2_0.getFor(), onAlarmPick2_0.getUntil(), onAlarm.getPrefixMap(),
                    scopeContext);
        }
        return selectAlarmExpression(forExpression, untilExpression, onAlarm.getPrefixMap(), scopeContext);
    }

    /**
     * As {@link #selectAlarmExpression(IBPELOnAlarm, IScopeContext)} for the BPEL 2.0 for and until
     * elements (of a pick's onAlarm or a wait).
     */
    protected long selectAlarmExpression(IBPELExpression2_0 durationFor, IBPELDeadlineExpr2_0 until,
            Map<String, String> prefixMap, IScopeContext scopeContext) throws ExpressionResolverException {
        String forExpression = null;
        String untilExpression = null;
        // Only the first content item is read, and it is cast to String. A non-empty for wins;
        // until is read only when for is absent or empty.
        if (durationFor != null && durationFor.getContent() != null && durationFor.getContent().size() > 0) {
            forExpression = (String) durationFor.getContent().get(0);
        } else if (until != null && until.getContent() != null && until.getContent().size() > 0) {
            untilExpression = (String) until.getContent().get(0);
        }
        return selectAlarmExpression(forExpression, untilExpression, prefixMap, scopeContext);
    }

    /**
     * Milliseconds from now until the alarm: the duration of the for expression, else the time left
     * until the deadline of the until expression (negative when passed).
     */
    protected long selectAlarmExpression(String forExpression, String untilExpression, Map<String, String> prefixMap,
            IScopeContext scopeContext) throws ExpressionResolverException {
        String expressionLanguage = "xpath";

        // For a 1.1 clause with both for and until set, for is used and until is ignored.
        if (forExpression != null) {
            Object resolvedValue = this.evaluateExpression(expressionLanguage, forExpression, scopeContext,
                    prefixMap);
            // A null evaluation falls back to the raw expression text, which XPathUtils then
            // parses as a literal.
            if (resolvedValue == null) {
                resolvedValue = forExpression;
            }
            return XPathUtils.parseDuaration(resolvedValue);
        }

        if (untilExpression != null) {
            Object resolvedValue = this.evaluateExpression(expressionLanguage, untilExpression, scopeContext,
                    prefixMap);
            if (resolvedValue == null) {
                resolvedValue = untilExpression;
            }

            Date futureDate = XPathUtils.parseCalanderDuration(resolvedValue);
            Date now = new Date();

            // For example, a deadline ten seconds ahead gives about 10000, and a deadline already
            // passed gives a negative delay.
            return futureDate.getTime() - now.getTime();
        }

        // With no expression, the method returns Long.MIN_VALUE, which in evaluateAlarmHandlers
        // beats any real delay.
        return Long.MIN_VALUE;
    }

    protected void submitToAlarmExecutor(IActivityInstructionContext activityContext, IScopeContext scopeContext,
            List<Object> evaluatedAlarm) {
        // An empty list, which evaluateAlarmHandlers returns when there are no clauses, submits
        // nothing.
        if (evaluatedAlarm != null && evaluatedAlarm.size() > 0) {
            IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
            IAlarmInstruction alarmInstruction = new AlarmInstruction();
            // Index 1 holds the Long delay from evaluateAlarmHandlers. setDelay also fixes the
            // firing date as now plus that delay, so a negative delay from a passed deadline gives
            // a date already in the past.
            alarmInstruction.setDelay(Long.valueOf(evaluatedAlarm.get(1).toString()));
            alarmInstruction.setProcessName(scopeContext.getProcessContext().getProcessName());
            alarmInstruction.setProcessVersion(scopeContext.getProcessContext().getProcessVersion());
            // The signature is this activity's own rather than the chosen clause's, so
            // AlarmInstruction restarts this activity.
            alarmInstruction.setDefintionSignature(this.getDefinition().getSignature());
            alarmInstruction.setScopeContextId(scopeContext.getContextId());
            exeContext.getAlarmExecutor().submit(alarmInstruction, activityContext, activityContext);
        }

    }

    private Object evaluateExpression(String expressionLanguage, String expression, IScopeContext scopeContext,
                                      Map<String, String> prefixMap) throws ExpressionResolverException {
        // Alarm times are duration or dateTime text: the string value also serves a node that
        // bpws:getVariableData selects.
        return ExpressionUtils.evaluate(null, "string(" + expression + ")", prefixMap, scopeContext);
    }

}
