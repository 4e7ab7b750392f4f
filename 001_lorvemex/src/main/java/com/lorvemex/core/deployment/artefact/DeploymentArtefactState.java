package com.lorvemex.core.deployment.artefact;

/**
 * What a scan found about a deployment artefact, compared with what was deployed before.
 * The MULTISOURCE states are used when deployers on other cluster nodes (or other deployers)
 * have handled the same artefact.
 */
public enum DeploymentArtefactState
{
    /** Not deployed by this deployer before. */
    NEW,
    /** Not deployed by this deployer before, but by others. */
    NEW_MULTISOURCE,
    /** Deployed before with other content. */
    UPDATE,
    /** Deployed before with other content, and handled by others too. */
    UPDATE_MULTISOURCE,
    /** Deployed before, and its file is gone. */
    DELETED,
    /** Its file is gone, and others handled it too. */
    DELETED_MULTISOURCE,
    /** Deployed before with the same content. */
    UNCHANGED
}
