package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a deployment artefact.
 */
public interface IDeploymentArtefactKey extends IEntityKey
{
    /**
     * @return the artefact id.
     */
    public String getArtefactId();
}
