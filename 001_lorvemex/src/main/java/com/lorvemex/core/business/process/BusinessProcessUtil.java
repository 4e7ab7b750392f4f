package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ELContext;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.el.IApplicationProcessELEvaluator;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.apache.DurationImpl;

import java.util.Calendar;
import java.util.Date;

/**
 * Finds business process definitions and works out the times and limits of activities.
 * <p>
 * A time setting of an activity or its type (activation delay, timeout, retry delay) is an
 * xs:duration such as "PT2H", or an EL expression (<code>${...}</code>) over the process data
 * whose result is a duration, a number of milliseconds or a date; a date is taken as the time
 * itself. A setting of the activity replaces the one of its type.
 * <p>
 * A business process definition is a configuration document registered in the
 * {@link PropertyRegistry} under "BusinessProcess:" and the process id.
 */
public class BusinessProcessUtil
{
    /** The logger under which each business process has its own logger. */
    private static final String LOGGER_NAME = "lorvemex.businessProcess";

    /** The prefix of the registry names of business process definitions. */
    private static final String DEFINITION_PREFIX = "BusinessProcess:";

    /**
     * @param businessProcessId     the process id.
     * @return the definition of the process, or null if none is registered.
     */
    public static IBusinessProcess getBusinessProcess(String businessProcessId)
    {
        Object definition = PropertyRegistry.getPropertyConfigs(DEFINITION_PREFIX + businessProcessId);
        return definition instanceof IBusinessProcess ? (IBusinessProcess) definition : null;
    }

    /**
     * @return true if the business process loggers log debug messages.
     */
    public static boolean isDebugLogEnabled()
    {
        return Logger.getLogger(LOGGER_NAME).isDebugEnabled();
    }

    /**
     * @param businessProcessId     a process id such as "Module/Process".
     * @return the name of the process's logger, e.g. "lorvemex.businessProcess.Module.Process".
     */
    public static String convertToLoggerName(String businessProcessId)
    {
        return LOGGER_NAME + "." + businessProcessId.trim().replaceAll("[/\\\\\\s]+", ".");
    }

    /**
     * @param activity          the activity.
     * @param activityType      its type.
     * @param data              the business process data.
     * @param referenceTime     the time the delay counts from; null for now.
     * @return when the task becomes active: the reference time plus the activation delay.
     * @throws ApplicationProcessException if a setting cannot be evaluated.
     */
    public Date evaluateHumanTaskActivationDateTime(IHumanTaskActivity activity, IHumanTaskActivityType activityType, IBusinessProcessData data,
        Date referenceTime) throws ApplicationProcessException
    {
        return addTime(referenceTime, choose(activity.getActivationDelay(), activityType.getActivationDelay()), data);
    }

    /**
     * @param activity          the activity.
     * @param activityType      its type.
     * @param data              the business process data.
     * @param referenceTime     the time the activation delay counts from; null for now.
     * @return when the task times out: its activation plus the timeout; null if it has none.
     * @throws ApplicationProcessException if a setting cannot be evaluated.
     */
    public Date evaluateHumanTaskDeadline(IHumanTaskActivity activity, IHumanTaskActivityType activityType, IBusinessProcessData data,
        Date referenceTime) throws ApplicationProcessException
    {
        String timeout = choose(activity.getTimeout(), activityType.getTimeout());
        if (timeout == null)
        {
            return null;
        }
        return addTime(evaluateHumanTaskActivationDateTime(activity, activityType, data, referenceTime), timeout, data);
    }

    /**
     * @param activity          the activity.
     * @param activityType      its type.
     * @param data              the business process data.
     * @param referenceTime     the time the delay counts from; null for now.
     * @return when the server process runs: the reference time plus the activation delay.
     * @throws ApplicationProcessException if a setting cannot be evaluated.
     */
    public Date evaluateServerProcessActivationDateTime(ICallProcessActivity activity, ICallProcessActivityType<?> activityType,
        IBusinessProcessData data, Date referenceTime) throws ApplicationProcessException
    {
        return addTime(referenceTime, choose(activity.getActivationDelay(), activityType.getActivationDelay()), data);
    }

    /**
     * @param activity          the activity.
     * @param activityType      its type.
     * @param data              the business process data.
     * @param referenceTime     the reference time of the activation, used when no activation
     *                          time is given; null for now.
     * @param activationTime    when the server process runs, or null to work it out.
     * @return the deadline: the activation time plus the timeout.
     * @throws ApplicationProcessException if no timeout is set or it cannot be evaluated.
     */
    public Date evaluateServerProcessDeadline(ICallProcessActivity activity, ICallProcessActivityType<?> activityType,
        IBusinessProcessData data, Date referenceTime, Date activationTime) throws ApplicationProcessException
    {
        String timeout = choose(activity.getTimeout(), activityType.getTimeout());
        if (timeout == null)
        {
            throw new ApplicationProcessException("The activity " + activity.getActivityId() + " has its timeout enabled but no timeout set");
        }
        Date start = activationTime != null ? activationTime
            : evaluateServerProcessActivationDateTime(activity, activityType, data, referenceTime);
        return addTime(start, timeout, data);
    }

    /**
     * @param activity      the activity.
     * @param activityType  its type.
     * @param data          the business process data.
     * @return the time between two runs in milliseconds; 0 if none is set.
     * @throws ApplicationProcessException if the setting cannot be evaluated.
     */
    public static long evaluateServerProcessWaitDelay(ICallProcessWaitActivity activity, ICallProcessWaitActivityType activityType,
        IBusinessProcessData data) throws ApplicationProcessException
    {
        Date now = DateUtils.getNow();
        return addTime(now, choose(activity.getRetryDelay(), activityType.getRetryDelay()), data).getTime() - now.getTime();
    }

    /**
     * @param activity      the activity.
     * @param activityType  its type.
     * @param data          the business process data.
     * @return the number of runs after the first; 0 if none is set.
     * @throws ApplicationProcessException if the setting is no whole number or cannot be evaluated.
     */
    public static int evaluateServerProcessWaitRetryLimit(ICallProcessWaitActivity activity, ICallProcessWaitActivityType activityType,
        IBusinessProcessData data) throws ApplicationProcessException
    {
        String limit = choose(activity.getRetryLimit(), activityType.getRetryLimit());
        if (limit == null)
        {
            return 0;
        }
        Object value = evaluate(limit, data);
        try
        {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            throw new ApplicationProcessException("The retry limit " + limit + " is not a whole number", e);
        }
    }

    /**
     * @return the activity's setting if it has one, else the type's; null if neither has one.
     */
    private static String choose(String activitySetting, String typeSetting)
    {
        return StringUtils.notEmpty(activitySetting) ? activitySetting : StringUtils.notEmpty(typeSetting) ? typeSetting : null;
    }

    /**
     * @return the time a setting gives from a start time (null for now); the start time if the
     *         setting is null.
     */
    private static Date addTime(Date start, String setting, IBusinessProcessData data) throws ApplicationProcessException
    {
        Date base = start != null ? start : DateUtils.getNow();
        if (setting == null)
        {
            return base;
        }
        Object value = evaluate(setting, data);
        if (value instanceof Date)
        {
            return (Date) value;
        }
        if (value instanceof Calendar)
        {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number)
        {
            return new Date(base.getTime() + ((Number) value).longValue());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        try
        {
            return new Date(base.getTime() + new DurationImpl(value.toString()).getTimeInMillis(calendar));
        }
        catch (IllegalArgumentException e)
        {
            throw new ApplicationProcessException("The time " + setting + " is no duration", e);
        }
    }

    /**
     * @return the result of a setting that is an EL expression, evaluated over the process data;
     *         the setting itself otherwise.
     */
    private static Object evaluate(String setting, IBusinessProcessData data) throws ApplicationProcessException
    {
        if (!setting.contains("${") && !setting.contains("#{"))
        {
            return setting;
        }
        IApplicationProcessELEvaluator evaluator = new ApplicationProcessELEvaluator(ELContext.getContext().getELExpressionFactory());
        if (data != null)
        {
            evaluator.addInputData(data.getProcessData());
        }
        Object value = evaluator.evaluate(setting, Object.class.getName());
        if (value == null)
        {
            throw new ApplicationProcessException("The expression " + setting + " gives no value");
        }
        return value;
    }
}
