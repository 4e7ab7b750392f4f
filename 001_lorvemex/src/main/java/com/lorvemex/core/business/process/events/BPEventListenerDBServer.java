/*
 * Stores business process event listeners as rows of the BPEventListener table and describes the
 * one list query that finds them. getEntityMapping ties each scalar field of BPEventListener to a
 * column and keeps the whole object in an XML column; getListMetaData offers filters over those
 * same fields.
 */
package com.lorvemex.core.business.process.events;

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
import com.lorvemex.core.servers.LockType;

/**
 * Keeps business process event listeners in table BPEventListener.
 */
public class BPEventListenerDBServer extends BaseDBServer<IBPEventListenerKey, IKeyedEntity<IBPEventListenerKey>> implements
    IBPEventListenerServer
{
    @Override
    public IBPEventListener load(IBPEventListenerKey key, LockType lockType) throws DatabaseException
    {
        // Narrows the base server's result to the listener interface; a stored entity of any other
        // type would fail here with a ClassCastException.
        return (IBPEventListener) super.load(key, lockType);
    }

    @Override
    public IEntityMapping getEntityMapping()
    {
        // A new mapping is built on every call.
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BPEventListener.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPEventListenerKey.ENTITY_QNAME);
            mapping.setTableName("BPEventListener");
            // Listener_Id is the single key column, matching the one ListenerId component of
            // BPEventListenerKey.
            addColumn(mapping, "Listener_Id", "listenerId", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Status", "status", DataType.STRING, 32, true);
            addColumn(mapping, "Context_Name", "contextName", DataType.STRING, 255, true);
            addColumn(mapping, "Event_Name", "eventName", DataType.STRING, 255, true);
            addColumn(mapping, "BP_Instance_Id", "businessProcessInstanceId", DataType.STRING, 255, true);
            addColumn(mapping, "Activity_Instance_Id", "activityInstanceId", DataType.STRING, 255, true);
            // eventData has no column of its own, so it is stored only through this XML column.
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "BPEventListener1", true, "Listener_Id");
            // BPEventListener1 is unique on the key, while this index puts Context_Name before
            // Status to match lookups of a context's listeners by state.
            addIndex(mapping, "BPEventListener2", false, "Context_Name", "Status");
            addIndex(mapping, "BPEventListener3", false, "BP_Instance_Id");
        }
        catch (PropertyValidationException e)
        {
            // getEntityMapping declares no checked exception, so a validation failure in this
            // fixed mapping is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // Any name other than LIST_ALL_NAME, null included, is rejected.
        if (!LIST_ALL_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        // Each filter maps a public filter name such as ContextName onto an entity field name, not
        // onto a column name.
        metaData.getFilterMetaData().add(new ListFilterMetaData("Status", new String[] { "status" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ContextName", new String[] { "contextName" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("EventName", new String[] { "eventName" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("BusinessProcessInstanceId", new String[] { "businessProcessInstanceId" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ActivityInstanceId", new String[] { "activityInstanceId" }, false));
        return metaData;
    }
}
