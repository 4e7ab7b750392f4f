/*
 * Carries the state of one running business process instance: the process and instance ids, the
 * id, outcome and reference of the last activity, the process data items and the task settings.
 * JAXB reads and writes the fields directly, in the propOrder sequence. ENTITY_DATA_TYPE names the
 * data item, typed as IBusinessProcessData, under which the whole object travels. The last
 * activity id and outcome pass through required, so neither can be set to a value that
 * StringUtils.isEmpty flags.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The data of a running business process instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessData", propOrder = { "processId", "processInstanceId", "lastActivityId", "lastActivityOutcome",
    "lastActivityReference", "processData", "taskData" })
@XmlRootElement(name = BusinessProcessData.ENTITY_NAME)
public class BusinessProcessData implements IBusinessProcessData, IEntity
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "businessProcessData";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /** The data item holding the business process data. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessData", IBusinessProcessData.class.getName());

    private String processId;
    private String processInstanceId;
    private String lastActivityId;
    private String lastActivityOutcome;
    private String lastActivityReference;
    // processData and taskData start as empty objects, so callers can add items and settings
    // without creating them first.
    private XMLApplicationProcessData processData = new XMLApplicationProcessData();
    private BPTaskData taskData = new BPTaskData();

    @Override
    public String getProcessId()
    {
        return processId;
    }

    /**
     * @param processId     the id of the business process.
     */
    public void setProcessId(String processId)
    {
        this.processId = processId;
    }

    @Override
    public String getProcessInstanceId()
    {
        return processInstanceId;
    }

    /**
     * @param processInstanceId     the id of the business process instance.
     */
    public void setProcessInstanceId(String processInstanceId)
    {
        this.processInstanceId = processInstanceId;
    }

    @Override
    public IApplicationProcessData getProcessData()
    {
        // Returns the field itself, so items a caller adds land in this object's data.
        return processData;
    }

    @Override
    public void setLastActivityId(String lastActivityId) throws PropertyValidationException
    {
        // required runs before the assignment, so a rejected value throws and keeps the previous
        // id in place.
        this.lastActivityId = required("lastActivityId", lastActivityId);
    }

    @Override
    public void setLastActivityOutcome(String lastActivityOutcome) throws PropertyValidationException
    {
        // Same check as the activity id, reported under the property name lastActivityOutcome.
        this.lastActivityOutcome = required("lastActivityOutcome", lastActivityOutcome);
    }

    @Override
    public String getLastActivityReference()
    {
        return lastActivityReference;
    }

    @Override
    public BPTaskData getTaskData()
    {
        return taskData;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    // Names the property in the exception so the caller can tell which setter failed; a value that
    // passes comes back unchanged.
    private static String required(String property, String value) throws PropertyValidationException
    {
        if (StringUtils.isEmpty(value))
        {
            throw new PropertyValidationException(property, "A value is required.");
        }
        return value;
    }
}
