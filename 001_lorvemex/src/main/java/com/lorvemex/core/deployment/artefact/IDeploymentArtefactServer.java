package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.IDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * The server of deployment artefacts. List filters: ArtefactId, ArtefactName, Destination,
 * DeployerName, DeployerClusterNode, SignatureDigest.
 */
public interface IDeploymentArtefactServer extends IDBServer<IDeploymentArtefactKey, IKeyedEntity<IDeploymentArtefactKey>>
{
    /** The QName this server is found by. */
    public static final QName SERVER_QNAME = new QName("http://www.lorvemex.com/core", "deploymentArtefactServer", "core");

    /**
     * @param criteria  the filters, ordering and page.
     * @return the elements, each with the key and the artefact's name, destination, deployer,
     *         cluster node, status and digests.
     * @throws DatabaseException if the list fails.
     */
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> listWithDescriptions(IListCriteria criteria) throws DatabaseException;
}
