/*
 * Maps business process instance records to table BPInstance, whose key column Instance_Id holds
 * the instance id and whose CLOB column is flagged as holding the object's XML, and accepts only
 * the list-all list.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListMetaData;

/**
 * Keeps business process instance records in table BPInstance.
 */
public class BPInstanceDBServer extends BaseDBServer<BPInstanceKey, BPInstance> implements IBPInstanceServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BPInstance.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPInstanceKey.ENTITY_QNAME);
            mapping.setTableName("BPInstance");
            // Instance_Id is read from property instanceId, the value BPInstance.getKey wraps.
            addColumn(mapping, "Instance_Id", "instanceId", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BPInstance1", true, "Instance_Id");
        }
        catch (PropertyValidationException e)
        {
            // A rejected mapping property becomes an IllegalStateException, since getEntityMapping
            // declares no checked exception.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // Any other name, the purge list name included, fails with UnknownListMethod; the accepted
        // list gets no filters.
        if (!LIST_ALL_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        return new ListMetaData(LIST_ALL_NAME, true);
    }
}
