package com.lorvemex.core.business.process;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The settings of the tasks a business process creates: how business administrators are found,
 * and when the current task is activated and times out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPTaskData", propOrder = { "businessAdminEvaluator", "businessAdminConfig", "activationTime", "timeoutDeadline" })
public class BPTaskData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String businessAdminEvaluator;
    private Configuration businessAdminConfig = new Configuration();
    private Date activationTime;
    private Date timeoutDeadline;

    /**
     * Named text properties.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "BPTaskDataConfiguration")
    public static class Configuration implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private HashMap<String, String> properties = new HashMap<String, String>();

        /**
         * @param name  the property name.
         * @return its value, or null when not set.
         */
        public String getProperty(String name)
        {
            return properties.get(name);
        }

        /**
         * @param name  the property name.
         * @param value its value; null removes it.
         */
        public void setProperty(String name, String value)
        {
            if (value == null)
            {
                properties.remove(name);
            }
            else
            {
                properties.put(name, value);
            }
        }
    }

    /**
     * @param businessAdminEvaluator    the name of the evaluator that finds the business
     *                                  administrators of the tasks.
     */
    public void setBusinessAdminEvaluator(String businessAdminEvaluator)
    {
        this.businessAdminEvaluator = businessAdminEvaluator;
    }

    /**
     * @return the configuration of the business administrator evaluator; never null.
     */
    public Configuration getBusinessAdminConfig()
    {
        return businessAdminConfig;
    }

    /**
     * @param activationTime    when the current task becomes active.
     */
    public void setActivationTime(Date activationTime)
    {
        this.activationTime = activationTime;
    }

    /**
     * @param timeoutDeadline   when the current task times out; null for never.
     */
    public void setTimeoutDeadline(Date timeoutDeadline)
    {
        this.timeoutDeadline = timeoutDeadline;
    }
}
