package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;

import java.util.List;
import java.util.Objects;

/**
 * Compares the archives a deployer finds with the deployment artefacts stored for it. Subclasses
 * scan their folders and use these comparisons.
 */
public class DeploymentArtefactAnalyser
{
    /**
     * @param deployerName          the deployer.
     * @param deployerClusterNode   the deployer's cluster node.
     * @return every artefact stored for that deployer on that node.
     * @throws DeploymentException if the records cannot be read.
     */
    public List<IDeploymentArtefact> getDeploymentArtefactsByDeployer(String deployerName, String deployerClusterNode) throws DeploymentException
    {
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeployerName", deployerName));
        criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", deployerClusterNode));
        return list(criteria);
    }

    /**
     * Works out the state of an archive that exists: NEW if the deployer has no record of it,
     * UNCHANGED if the record has the archive's content digest, else UPDATE; NEW and UPDATE
     * become their MULTISOURCE forms when other deployers or nodes handled the archive too.
     * @param artefact      the artefact of the archive (name, destination, deployer and node set).
     * @param fileResource  the archive.
     * @return the state.
     * @throws DeploymentException if the archive or the records cannot be read.
     */
    public DeploymentArtefactState analyse(IDeploymentArtefact artefact, FileResource fileResource) throws DeploymentException
    {
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("SignatureDigest", artefact.getSignatureDigest()));
        criteria.getFilters().add(new TextValueFilter("DeployerName", artefact.getDeployerName()));
        criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", artefact.getDeployerClusterNode()));
        List<IDeploymentArtefact> stored = list(criteria);
        boolean multiSource = hasDeploymentArtefactHandledByOtherDeployersBefore(artefact.getSignatureDigest(), artefact.getDeployerName(),
            artefact.getDeployerClusterNode());
        if (stored.isEmpty())
        {
            return multiSource ? DeploymentArtefactState.NEW_MULTISOURCE : DeploymentArtefactState.NEW;
        }
        String contentDigest;
        try
        {
            contentDigest = DeploymentArtefactUtils.getContentDigest(fileResource);
        }
        catch (DatabaseException e)
        {
            throw new DeploymentException("Cannot read the archive " + artefact.getArtefactName(), e);
        }
        if (contentDigest.equals(stored.get(0).getContentDigest()))
        {
            return DeploymentArtefactState.UNCHANGED;
        }
        return multiSource ? DeploymentArtefactState.UPDATE_MULTISOURCE : DeploymentArtefactState.UPDATE;
    }

    /**
     * @param signatureDigest       the signature digest of an artefact.
     * @param deployerName          a deployer.
     * @param deployerClusterNode   its cluster node.
     * @return true if an artefact of that signature is stored for another deployer or node.
     * @throws DeploymentException if the records cannot be read.
     */
    public boolean hasDeploymentArtefactHandledByOtherDeployersBefore(String signatureDigest, String deployerName, String deployerClusterNode)
        throws DeploymentException
    {
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("SignatureDigest", signatureDigest));
        for (IDeploymentArtefact artefact : list(criteria))
        {
            if (!Objects.equals(artefact.getDeployerName(), deployerName) || !Objects.equals(artefact.getDeployerClusterNode(), deployerClusterNode))
            {
                return true;
            }
        }
        return false;
    }

    private static List<IDeploymentArtefact> list(IListCriteria criteria) throws DeploymentException
    {
        try
        {
            return DeploymentArtefactUtils.listDeploymentArtefacts(criteria);
        }
        catch (DatabaseException e)
        {
            throw new DeploymentException("Cannot read the deployment artefacts", e);
        }
    }
}
