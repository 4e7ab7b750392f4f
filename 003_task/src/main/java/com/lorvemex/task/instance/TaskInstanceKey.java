package com.lorvemex.task.instance;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a task instance: its identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaskInstanceKey")
@XmlRootElement(name = TaskInstanceKey.ENTITY_NAME)
public class TaskInstanceKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "taskInstanceKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String identifier;

    /**
     * Creates a key with no identifier.
     */
    public TaskInstanceKey()
    {
    }

    /**
     * @param identifier    the task identifier.
     */
    public TaskInstanceKey(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * @return the task identifier.
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * @param identifier    the task identifier.
     */
    @Key
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "Identifier", identifier } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return TaskInstance.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
