package com.lorvemex.core.bpel.info;

import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A deployed BPEL process: name, version, container and the artefact it came from.
 */
public interface IBPELInfo extends IKeyedEntity<IBPELInfoKey>
{
    public String getName();

    /**
     * @param name  the process name.
     * @throws PropertyValidationException if the name breaks its rules.
     */
    public void setName(String name) throws PropertyValidationException;

    public String getVersion();

    /**
     * @param version   the process version.
     * @throws PropertyValidationException if the version breaks its rules.
     */
    public void setVersion(String version) throws PropertyValidationException;

    public String getContainer();

    /**
     * @param container     the container (device id) the process is deployed in.
     * @throws PropertyValidationException if the container breaks its rules.
     */
    public void setContainer(String container) throws PropertyValidationException;

    public IDeploymentArtefactKey getDeploymentArtefact();

    /**
     * @param deploymentArtefact    the key of the artefact the process was deployed from.
     */
    public void setDeploymentArtefact(IDeploymentArtefactKey deploymentArtefact);
}
