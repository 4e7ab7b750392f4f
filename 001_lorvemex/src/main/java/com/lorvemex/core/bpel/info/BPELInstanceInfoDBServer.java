/*
 * Maps BPEL instance infos to the BPELInstanceInfo table and declares the filters of its single
 * list. The context id is the only key column. Process name, version and container are copied out
 * of the nested bpelInfo through dotted property paths, so instances can be found by process
 * without reading the XML, while the full object sits in the XML CLOB column. getListMetaData
 * answers only LIST_ALL_NAME and throws for any other name.
 */
package com.lorvemex.core.bpel.info;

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
 * Keeps BPEL instance infos in table BPELInstanceInfo.
 */
public class BPELInstanceInfoDBServer extends BaseDBServer<IBPELInstanceInfoKey, IKeyedEntity<IBPELInstanceInfoKey>>
    implements IBPELInstanceInfoServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BPELInstanceInfo.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPELInstanceInfoKey.ENTITY_QNAME);
            mapping.setTableName("BPELInstanceInfo");
            // This is the single key column, matching BPELInstanceInfoKey, whose only component is
            // contextID.
            addColumn(mapping, "Context_Id", "contextID", DataType.STRING, 255, false).setIsKey(true);
            // A dotted path reads the property of the nested bpelInfo; these columns are declared
            // nullable, unlike Context_Id.
            addColumn(mapping, "Process_Name", "bpelInfo.name", DataType.STRING, 255, true);
            addColumn(mapping, "Process_Version", "bpelInfo.version", DataType.STRING, 255, true);
            addColumn(mapping, "Container", "bpelInfo.container", DataType.STRING, 255, true);
            addColumn(mapping, "State", "state", DataType.STRING, 64, true);
            // Date columns pass 0 as their length, as the CLOB column does; only string columns
            // carry a size.
            addColumn(mapping, "Start_Time", "startTime", DataType.DATE, 0, true);
            addColumn(mapping, "Last_Active_Time", "lastActiveTime", DataType.DATE, 0, true);
            addColumn(mapping, "End_Time", "endTime", DataType.DATE, 0, true);
            addColumn(mapping, "Time_To_Live", "timeToLive", DataType.DATE, 0, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            // The first index is unique on the key column; the second is not, so several instances
            // may share one process name, version and container.
            addIndex(mapping, "BPELInstanceInfo1", true, "Context_Id");
            addIndex(mapping, "BPELInstanceInfo2", false, "Process_Name", "Process_Version", "Container");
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
        if (!LIST_ALL_NAME.equals(listName))
        {
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        // Each filter names the property path it applies to; the process filters reach into
        // bpelInfo in the same way as the columns above.
        metaData.getFilterMetaData().add(new ListFilterMetaData("contextID", new String[] { "contextID" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessName", new String[] { "bpelInfo.name" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessVersion", new String[] { "bpelInfo.version" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("Container", new String[] { "bpelInfo.container" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("State", new String[] { "state" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("TimeToLive", new String[] { "timeToLive" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("StartTime", new String[] { "startTime" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("EndTime", new String[] { "endTime" }, false));
        return metaData;
    }
}
