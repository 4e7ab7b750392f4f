/*
 * Maps scheduled jobs to table ScheduledJob and declares the one list they can be read by.
 * getEntityMapping puts the key, the reference id and the run time in their own columns and keeps
 * the whole job as XML in a CLOB column. It adds a unique index on the key and a plain index on
 * the reference id. getListMetaData accepts only the all-list name, filtered by ReferenceId.
 */
package com.lorvemex.coreProcessing.scheduledJob;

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
 * Keeps scheduled jobs in table ScheduledJob.
 */
public class ScheduledJobDBServer extends BaseDBServer<IScheduledJobKey, IKeyedEntity<IScheduledJobKey>> implements IScheduledJobServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(ScheduledJob.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(ScheduledJobKey.ENTITY_QNAME);
            mapping.setTableName("ScheduledJob");
            // Job_Id is the only key column and carries the unique index below.
            addColumn(mapping, "Job_Id", "jobId", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Reference_Id", "referenceId", DataType.STRING, 255, true);
            addColumn(mapping, "Run_At", "runAtDateTime", DataType.DATE, 0, true);
            // This column holds the whole entity as XML, so the other columns only copy single
            // properties for lookup.
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            addIndex(mapping, "ScheduledJob1", true, "Job_Id");
            addIndex(mapping, "ScheduledJob2", false, "Reference_Id");
        }
        catch (PropertyValidationException e)
        {
            // The mapping is built from fixed values and this method declares no checked
            // exceptions, so a rejected value is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        if (!LIST_ALL_NAME.equals(listName))
        {
            // Any other name, null included, fails, because the equals call is made on the
            // constant.
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        // The filter named ReferenceId matches on the referenceId property, which has its own
        // indexed column.
        metaData.getFilterMetaData().add(new ListFilterMetaData("ReferenceId", new String[] { "referenceId" }, false));
        return metaData;
    }
}
