package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * An archive found by a deployer in a folder, and what became of its deployment.
 * Artefacts are matched across scans by their signature digest, which depends on the artefact
 * name and destination only.
 */
public interface IDeploymentArtefact extends IKeyedEntity<IDeploymentArtefactKey>
{
    /**
     * The stages of a deployment.
     */
    public enum DeploymentStatus
    {
        DEPLOYING, DEPLOYMENT_COMPLETED, DEPLOYMENT_FAILED, UPDATING, DELETING, DELETION_FAILED, DELETED
    }

    public String getArtefactId();

    public String getArtefactName();

    /**
     * @param artefactName  the file name of the archive.
     */
    public void setArtefactName(String artefactName);

    public String getDestination();

    /**
     * @param destination   the destination (container) the archive is deployed to.
     */
    public void setDestination(String destination);

    public String getDeployerName();

    /**
     * @param deployerName  the deployer handling the archive.
     */
    public void setDeployerName(String deployerName);

    public String getDeployerClusterNode();

    /**
     * @param deployerClusterNode   the cluster node of the deployer.
     */
    public void setDeployerClusterNode(String deployerClusterNode);

    public DeploymentStatus getDeploymentStatus();

    /**
     * @param deploymentStatus  the stage of the deployment.
     */
    public void setDeploymentStatus(DeploymentStatus deploymentStatus);

    public String getContentDigest();

    /**
     * @param contentDigest     the MD5 of the archive's content when it was last deployed.
     */
    public void setContentDigest(String contentDigest);

    /**
     * @return the MD5 of the artefact name and destination, which identifies the artefact
     *         across scans and deployers.
     */
    public String getSignatureDigest();
}
