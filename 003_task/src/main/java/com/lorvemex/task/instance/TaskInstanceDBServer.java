/*
 * Maps TaskInstance onto table TaskInstance: a key column Task_Id, the status and the two schedule
 * dates as columns of their own, and a CLOB holding the whole entity as XML. getListMetaData
 * offers only the list-all method. That method has one filter each for status, activation time and
 * expiration time, which is how the controllers select due tasks.
 */
package com.lorvemex.task.instance;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListFilterMetaData;
import com.lorvemex.core.servers.ListMetaData;

/**
 * Keeps task instances in table TaskInstance: the whole instance as XML, plus the columns that
 * the task controllers select by.
 */
public class TaskInstanceDBServer extends BaseDBServer<TaskInstanceKey, TaskInstance> implements ITaskInstanceServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(TaskInstance.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(TaskInstanceKey.ENTITY_QNAME);
            mapping.setTableName("TaskInstance");
            // The 255-character limit matches the maximum that setIdentifier validates.
            addColumn(mapping, "Task_Id", "identifier", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Status", "status", DataType.STRING, 32, false);
            addColumn(mapping, "Activation_Time", "activationTime", DataType.DATE, 0, true);
            addColumn(mapping, "Expiration_Time", "expirationTime", DataType.DATE, 0, true);
            // The input, outputs, people and fault have no column of their own, so they are read
            // back only from this XML.
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            // TaskInstance1 is unique on the key; TaskInstance2 is a non-unique index on Status,
            // the column that every due-task listing filters on.
            addIndex(mapping, "TaskInstance1", true, "Task_Id");
            addIndex(mapping, "TaskInstance2", false, "Status");
        }
        catch (PropertyValidationException e)
        {
            // PropertyValidationException is checked, and this method declares none, so it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // Any list name other than the list-all one is rejected.
        if (!LIST_ALL_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        for (String property : new String[] { "status", "activationTime", "expirationTime" })
        {
            // The filter name is the property name with its first letter capitalized. For example,
            // "expirationTime" gives "ExpirationTime", the name TaskDeadlineController passes to
            // listDue.
            metaData.getFilterMetaData().add(new ListFilterMetaData(Character.toUpperCase(property.charAt(0)) + property.substring(1), new String[] { property }, false));
        }
        return metaData;
    }
}
