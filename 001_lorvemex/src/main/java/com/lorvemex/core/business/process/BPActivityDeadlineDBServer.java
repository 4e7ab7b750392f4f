/*
 * Tells the base database server how activity deadlines are stored in table BPActivityDeadline.
 * getEntityMapping maps the deadline and its key to one column per field, plus an XML column and
 * three indexes. getListMetaData declares the single list that may be requested, along with its
 * filters. The server is typed on the keyed entity interface, while the mapping names
 * BPActivityDeadline and BPActivityDeadlineKey.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListFilterMetaData;
import com.lorvemex.core.servers.ListMetaData;

/**
 * Keeps activity deadlines in table BPActivityDeadline.
 */
public class BPActivityDeadlineDBServer extends BaseDBServer<IBPActivityDeadlineKey, IKeyedEntity<IBPActivityDeadlineKey>> implements
    IBPActivityDeadlineServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        // PropertyValidationException from building the mapping is rethrown as
        // IllegalStateException, so callers see no checked exception.
        try
        {
            mapping.setMappedEntityQName(BPActivityDeadline.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPActivityDeadlineKey.ENTITY_QNAME);
            mapping.setTableName("BPActivityDeadline");
            // Deadline_Id is the key column, the same field the deadline's key is built from. The
            // other field columns follow the fields of BPActivityDeadline one to one.
            addColumn(mapping, "Deadline_Id", "deadlineId", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Process_Instance_Id", "processInstanceId", DataType.STRING, 255, true);
            addColumn(mapping, "Activity_Id", "activityId", DataType.STRING, 255, true);
            addColumn(mapping, "Activity_Instance_Ref", "activityInstanceReference", DataType.STRING, 255, true);
            addColumn(mapping, "Deadline", "deadline", DataType.DATE, 0, true);
            addColumn(mapping, "Trigger_Timeout", "triggerActivityTimeout", DataType.BOOLEAN, 0, true);
            addColumn(mapping, "Status", "status", DataType.STRING, 32, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BPActivityDeadline1", true, "Deadline_Id");
            addIndex(mapping, "BPActivityDeadline2", false, "Process_Instance_Id");
            // The third index covers Status and then Deadline, in that column order.
            addIndex(mapping, "BPActivityDeadline3", false, "Status", "Deadline");
        }
        catch (PropertyValidationException e)
        {
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // Any list name other than LIST_ALL_NAME fails with UnknownListMethod.
        if (!LIST_ALL_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        // Six filters, one per field, each mapped to the single property of the same name and each
        // with the flag false.
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessInstanceId", new String[] { "processInstanceId" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ActivityId", new String[] { "activityId" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ActivityInstanceReference", new String[] { "activityInstanceReference" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("Status", new String[] { "status" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("Deadline", new String[] { "deadline" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("TriggerActivityTimeout", new String[] { "triggerActivityTimeout" }, false));
        return metaData;
    }
}
