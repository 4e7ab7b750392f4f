package com.lorvemex.task.instance;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.task.TaskStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A task or notification made from a definition: its status, people, schedule and data. The
 * input, output parts and fault data are kept as XML text; the output part of the whole output
 * message is named "".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaskInstance")
@XmlRootElement(name = TaskInstance.ENTITY_NAME)
public class TaskInstance implements IKeyedEntity<TaskInstanceKey>
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "taskInstance";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String identifier;
    private QName taskName;
    private boolean notification;
    private TaskStatus status;
    private String initiator;
    private String canPerformUser;
    private Date activationTime;
    private Date expirationTime;
    private String input;
    private Map<String, String> outputs = new HashMap<String, String>();
    private String faultName;
    private String faultData;

    @Override
    public TaskInstanceKey getKey()
    {
        return new TaskInstanceKey(identifier);
    }

    @Override
    public void setKeyProperties(TaskInstanceKey key)
    {
        this.identifier = key.getIdentifier();
    }

    /** @return the identifier. */
    public String getIdentifier()
    {
        return identifier;
    }

    /** @param identifier the identifier. */
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /** @return the name of the definition. */
    public QName getTaskName()
    {
        return taskName;
    }

    /** @param taskName the name of the definition. */
    @Required
    public void setTaskName(QName taskName)
    {
        this.taskName = taskName;
    }

    /** @return true for a notification, false for a task. */
    public boolean isNotification()
    {
        return notification;
    }

    /** @param notification true for a notification. */
    public void setNotification(boolean notification)
    {
        this.notification = notification;
    }

    /** @return the status. */
    public TaskStatus getStatus()
    {
        return status;
    }

    /** @param status the status. */
    @Required
    public void setStatus(TaskStatus status)
    {
        this.status = status;
    }

    /** @return the user who created it, or null. */
    public String getInitiator()
    {
        return initiator;
    }

    /** @param initiator the user who created it. */
    @ValidateString(maxLength = 255)
    public void setInitiator(String initiator)
    {
        this.initiator = initiator;
    }

    /** @return the only user (beside the initiator) who may work on it, or null for anyone. */
    public String getCanPerformUser()
    {
        return canPerformUser;
    }

    /** @param canPerformUser the only user (beside the initiator) who may work on it. */
    @ValidateString(maxLength = 255)
    public void setCanPerformUser(String canPerformUser)
    {
        this.canPerformUser = canPerformUser;
    }

    /** @return when it becomes READY, or null if it was at once. */
    public Date getActivationTime()
    {
        return activationTime;
    }

    /** @param activationTime when it becomes READY. */
    public void setActivationTime(Date activationTime)
    {
        this.activationTime = activationTime;
    }

    /** @return when it expires, or null for never. */
    public Date getExpirationTime()
    {
        return expirationTime;
    }

    /** @param expirationTime when it expires. */
    public void setExpirationTime(Date expirationTime)
    {
        this.expirationTime = expirationTime;
    }

    /** @return the input message as XML text, or null. */
    public String getInput()
    {
        return input;
    }

    /** @param input the input message as XML text. */
    public void setInput(String input)
    {
        this.input = input;
    }

    /** @return the output parts as XML text, by part name ("" for the whole output message). */
    public Map<String, String> getOutputs()
    {
        return outputs;
    }

    /** @return the fault name, or null. */
    public String getFaultName()
    {
        return faultName;
    }

    /** @param faultName the fault name. */
    public void setFaultName(String faultName)
    {
        this.faultName = faultName;
    }

    /** @return the fault data as XML text, or null. */
    public String getFaultData()
    {
        return faultData;
    }

    /** @param faultData the fault data as XML text. */
    public void setFaultData(String faultData)
    {
        this.faultData = faultData;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
