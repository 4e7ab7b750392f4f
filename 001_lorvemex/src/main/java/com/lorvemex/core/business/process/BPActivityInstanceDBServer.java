/*
 * Maps activity instance records to table BPActivityInstance and describes the lists that can be
 * read from it. getEntityMapping ties the record and key QNames to the table, with the activity
 * instance reference as the key column and a CLOB column flagged as holding the object's XML.
 * getListMetaData builds the filters for the list-all and purge lists and rejects any other list
 * name.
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
 * Keeps activity instance records in table BPActivityInstance.
 */
public class BPActivityInstanceDBServer extends BaseDBServer<BPActivityInstanceKey, BPActivityInstance> implements IBPActivityInstanceServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BPActivityInstance.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPActivityInstanceKey.ENTITY_QNAME);
            mapping.setTableName("BPActivityInstance");
            // The key column reads property activityInstanceReference, the same value
            // BPActivityInstance.getKey wraps, so records are found by that reference.
            addColumn(mapping, "Activity_Instance_Ref", "activityInstanceReference", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Instance_Id", "instanceId", DataType.STRING, 255, true);
            // Status is an enum field of BPActivityInstance, mapped here to a string column 32
            // characters wide.
            addColumn(mapping, "Status", "status", DataType.STRING, 32, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BPActivityInstance1", true, "Activity_Instance_Ref");
            addIndex(mapping, "BPActivityInstance2", false, "Instance_Id");
        }
        catch (PropertyValidationException e)
        {
            // getEntityMapping declares no checked exception, so a rejected mapping property is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        IListMetaData metaData = new ListMetaData(listName, true);
        // Every accepted name gets this filter. Its third argument is true only for the purge
        // list, so list-all gets it with false and purge gets it with true.
        metaData.getFilterMetaData().add(new ListFilterMetaData("InstanceId", new String[] { "instanceId" }, PURGE_LIST_NAME.equals(listName)));
        if (LIST_ALL_NAME.equals(listName))
        {
            metaData.getFilterMetaData().add(new ListFilterMetaData("ActivityInstanceReference", new String[] { "activityInstanceReference" }, false));
        }
        else if (!PURGE_LIST_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        return metaData;
    }
}
