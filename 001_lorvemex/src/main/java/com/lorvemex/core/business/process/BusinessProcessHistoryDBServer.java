/*
 * Maps business process history entries to table BusinessProcessHistory, keyed by activity
 * instance reference. The process instance id and activity id are further columns, and a CLOB
 * column is flagged as holding the object's XML. getListMetaData serves the list-all and purge
 * lists, both filtered by process instance id.
 */
package com.lorvemex.core.business.process;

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
 * Keeps business process history entries in table BusinessProcessHistory.
 */
public class BusinessProcessHistoryDBServer extends BaseDBServer<BusinessProcessHistoryKey, BusinessProcessHistory> implements
    IBusinessProcessHistoryServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BusinessProcessHistory.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BusinessProcessHistoryKey.ENTITY_QNAME);
            mapping.setTableName("BusinessProcessHistory");
            addColumn(mapping, "Activity_Instance_Ref", "activityInstanceRef", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Process_Instance_Id", "processInstanceId", DataType.STRING, 255, true);
            addColumn(mapping, "Activity_Id", "activityId", DataType.STRING, 255, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BusinessProcessHistory1", true, "Activity_Instance_Ref");
            // The second index covers Process_Instance_Id, the column behind the ProcessInstanceId
            // filter of both lists.
            addIndex(mapping, "BusinessProcessHistory2", false, "Process_Instance_Id");
        }
        catch (PropertyValidationException e)
        {
            // Rethrown unchecked because getEntityMapping declares no checked exception.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // The name is checked before any metadata is built, so an unknown name fails with
        // UnknownListMethod and returns nothing.
        if (!LIST_ALL_NAME.equals(listName) && !PURGE_LIST_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(listName, true);
        // Both lists get the same filter; its third argument is true for the purge list and false
        // for list-all.
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessInstanceId", new String[] { "processInstanceId" },
            PURGE_LIST_NAME.equals(listName)));
        return metaData;
    }
}
