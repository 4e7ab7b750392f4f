/*
 * Describes how BPEL infos map to the BPELInfo table and which list filters the server offers.
 * getEntityMapping ties the entity and key QNames to the table, maps each column to a property
 * path, and marks name, version and container as key columns. The whole object is also kept as XML
 * in a CLOB column. getListMetaData answers only the list named LIST_ALL_NAME.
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
 * Keeps BPEL infos in table BPELInfo.
 */
public class BPELInfoDBServer extends BaseDBServer<IBPELInfoKey, IKeyedEntity<IBPELInfoKey>> implements IBPELInfoServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(BPELInfo.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(BPELInfoKey.ENTITY_QNAME);
            mapping.setTableName("BPELInfo");
            // The 255 length matches the maxLength declared on the BPELInfo setters; Container is
            // declared nullable, unlike name and version, although it is also a key column.
            addColumn(mapping, "Process_Name", "name", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Process_Version", "version", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Container", "container", DataType.STRING, 255, true).setIsKey(true);
            // The dotted path reaches into the nested artefact key, so only its artefact id gets a
            // column of its own.
            addColumn(mapping, "Artefact_Id", "deploymentArtefact.artefactId", DataType.STRING, 255, true);
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            // The index is declared unique over the three key columns, so two rows may not share
            // name, version and container.
            addIndex(mapping, "BPELInfo1", true, "Process_Name", "Process_Version", "Container");
        }
        catch (PropertyValidationException e)
        {
            // getEntityMapping declares no checked exception, so a validation failure is rethrown
            // unchecked with the original as its cause.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        if (!LIST_ALL_NAME.equals(listName))
        {
            // Any other list name fails here rather than getting empty metadata.
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessName", new String[] { "name" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ProcessVersion", new String[] { "version" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("Container", new String[] { "container" }, false));
        metaData.getFilterMetaData().add(new ListFilterMetaData("ArtefactId", new String[] { "deploymentArtefact.artefactId" }, false));
        return metaData;
    }
}
