/*
 * Holds one deployed BPEL process as a JAXB-bound entity: the three key fields name, version and
 * container, plus the key of the deployment artefact it came from. getKey builds a fresh
 * BPELInfoKey from the current fields, and setKeyProperties copies the fields back from a key, so
 * entity and key agree only through these two calls. JAXB reads and writes the fields directly, in
 * the order name, version, container, deploymentArtefact.
 */
package com.lorvemex.core.bpel.info;

import com.lorvemex.core.deployment.artefact.DeploymentArtefactKey;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A deployed BPEL process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELInfo", propOrder = { "name", "version", "container", "deploymentArtefact" })
@XmlRootElement(name = BPELInfo.ENTITY_NAME)
public class BPELInfo implements IBPELInfo
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpelInfo";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String name;
    private String version;
    private String container;

    // The field is declared by interface, so the type attribute tells JAXB which concrete class to
    // create when it reads this element back.
    @XmlElement(type = DeploymentArtefactKey.class)
    private IDeploymentArtefactKey deploymentArtefact;

    @Override
    public IBPELInfoKey getKey()
    {
        // A new key is built on each call; changing that key does not change this entity, and
        // setKeyProperties is the way to apply a key.
        return new BPELInfoKey(name, version, container);
    }

    @Override
    public void setKeyProperties(IBPELInfoKey key)
    {
        // All three components are copied, a null container included, overwriting the current
        // values; the deployment artefact is left as it is.
        this.name = key.getName();
        this.version = key.getVersion();
        this.container = key.getContainer();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getVersion()
    {
        return version;
    }

    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    public String getContainer()
    {
        return container;
    }

    @Override
    @ValidateString(maxLength = 255)
    public void setContainer(String container)
    {
        this.container = container;
    }

    @Override
    public IDeploymentArtefactKey getDeploymentArtefact()
    {
        return deploymentArtefact;
    }

    @Override
    public void setDeploymentArtefact(IDeploymentArtefactKey deploymentArtefact)
    {
        this.deploymentArtefact = deploymentArtefact;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
