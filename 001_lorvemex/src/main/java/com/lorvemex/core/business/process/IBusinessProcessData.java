package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;

import java.io.Serializable;

/**
 * The data of a running business process instance: its process data items, where the flow has
 * got to, and the settings of the tasks it creates.
 */
public interface IBusinessProcessData extends Serializable
{
    /**
     * @return the id of the business process.
     */
    public String getProcessId();

    /**
     * @return the id of the business process instance.
     */
    public String getProcessInstanceId();

    /**
     * @return the process data items; never null.
     */
    public IApplicationProcessData getProcessData();

    /**
     * @param lastActivityId    the id of the activity run last.
     * @throws PropertyValidationException if the id is empty.
     */
    public void setLastActivityId(String lastActivityId) throws PropertyValidationException;

    /**
     * @param lastActivityOutcome   the outcome name of the activity run last.
     * @throws PropertyValidationException if the name is empty.
     */
    public void setLastActivityOutcome(String lastActivityOutcome) throws PropertyValidationException;

    /**
     * @return the reference of the activity instance run last, or null.
     */
    public String getLastActivityReference();

    /**
     * @return the settings of the tasks the process creates; never null.
     */
    public BPTaskData getTaskData();
}
