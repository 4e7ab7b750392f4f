/*
 * Describes how deployment artefacts are stored and listed: getEntityMapping builds the table
 * layout on each call, and getListMetaData declares the single list, whose six filters are named
 * after properties of the mapped columns. listWithDescriptions hands the criteria to the inherited
 * listAll.
 */
package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.EntityMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListFilterMetaData;
import com.lorvemex.core.servers.ListMetaData;

import java.util.List;

/**
 * Keeps deployment artefacts in table DeploymentArtefact.
 */
public class DeploymentArtefactDBServer extends BaseDBServer<IDeploymentArtefactKey, IKeyedEntity<IDeploymentArtefactKey>>
    implements IDeploymentArtefactServer
{
    @Override
    public IEntityMapping getEntityMapping()
    {
        // A new mapping is built on each call, so callers never share one.
        IEntityMapping mapping = new EntityMapping();
        try
        {
            mapping.setMappedEntityQName(DeploymentArtefact.ENTITY_QNAME);
            mapping.setMappedEntityKeyQName(DeploymentArtefactKey.ENTITY_QNAME);
            mapping.setTableName("DeploymentArtefact");
            // Lengths follow the entity's checks: 255 for the texts validated up to 255
            // characters, 32 for the 32-hex-digit MD5 digests, and 32 for the status name, whose
            // longest value, DEPLOYMENT_COMPLETED, has 20 characters.
            addColumn(mapping, "Artefact_Id", "artefactId", DataType.STRING, 255, false).setIsKey(true);
            addColumn(mapping, "Artefact_Name", "artefactName", DataType.STRING, 255, false);
            addColumn(mapping, "Destination", "destination", DataType.STRING, 255, true);
            addColumn(mapping, "Deployer_Name", "deployerName", DataType.STRING, 255, false);
            addColumn(mapping, "Deployer_Cluster_Node", "deployerClusterNode", DataType.STRING, 255, true);
            addColumn(mapping, "Deployment_Status", "deploymentStatus", DataType.STRING, 32, true);
            addColumn(mapping, "Signature_Digest", "signatureDigest", DataType.STRING, 32, false);
            addColumn(mapping, "Content_Digest", "contentDigest", DataType.STRING, 32, true);
            // The whole entity is also kept as XML in this CLOB column.
            addColumn(mapping, "XML", "XML", DataType.CLOB, 0, false).setIsObjectXML(true);
            // Unique on the id; the second, non-unique index serves lookups by signature digest,
            // which the analyser runs for each archive it checks.
            addIndex(mapping, "DeploymentArtefact1", true, "Artefact_Id");
            addIndex(mapping, "DeploymentArtefact2", false, "Signature_Digest");
        }
        catch (PropertyValidationException e)
        {
            // getEntityMapping declares no checked exception, so a validation failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return mapping;
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        if (!LIST_ALL_NAME.equals(listName))
        {
            // Only the list-all name is known; any other name is rejected.
            throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
        }
        IListMetaData metaData = new ListMetaData(LIST_ALL_NAME, true);
        for (String property : new String[] { "artefactId", "artefactName", "destination", "deployerName", "deployerClusterNode", "signatureDigest" })
        {
            // Each filter id is the property name with its first letter upper-cased:
            // "deployerClusterNode" gives "DeployerClusterNode", the id the analyser filters by.
            // None is required, and status and content digest get no filter.
            metaData.getFilterMetaData().add(new ListFilterMetaData(Character.toUpperCase(property.charAt(0)) + property.substring(1), new String[] { property }, false));
        }
        return metaData;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> listWithDescriptions(IListCriteria criteria) throws DatabaseException
    {
        return listAll(criteria, true);
    }
}
