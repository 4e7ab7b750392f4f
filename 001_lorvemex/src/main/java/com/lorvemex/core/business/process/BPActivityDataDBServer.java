/*
 * Tells the base database server how activity data records are stored. getEntityMapping maps the
 * record and its key to table BPActivityData, with a key column, an instance id column, an XML
 * column and two indexes. getListMetaData declares the lists that may be requested.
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
 * Keeps activity data records in table BPActivityData.
 */
public class BPActivityDataDBServer extends BaseDBServer<BPActivityDataKey, BPActivityData> implements IBPActivityDataServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        // Building the mapping can throw PropertyValidationException. It is rethrown as
        // IllegalStateException, so the method declares no checked exception.
        try
        {
            mapping.setMappedEntityQName(BPActivityData.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPActivityDataKey.ENTITY_QNAME);
            mapping.setTableName("BPActivityData");
            // Activity_Instance_Ref is flagged as the key, matching the only component of the
            // record's key. The XML column is flagged to hold the object's XML.
            addColumn(mapping, "Activity_Instance_Ref", "activityInstanceReference", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Instance_Id", "instanceId", DataType.STRING, 255, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BPActivityData1", true, "Activity_Instance_Ref");
            addIndex(mapping, "BPActivityData2", false, "Instance_Id");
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
        // Only the all and purge lists are known. Both get one InstanceId filter on instanceId,
        // whose flag is true only for the purge list: PURGE_LIST_NAME gives true and LIST_ALL_NAME
        // gives false.
        if (!LIST_ALL_NAME.equals(listName) && !PURGE_LIST_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(listName, true);
        metaData.getFilterMetaData().add(new ListFilterMetaData("InstanceId", new String[] { "instanceId" }, PURGE_LIST_NAME.equals(listName)));
        return metaData;
    }
}
