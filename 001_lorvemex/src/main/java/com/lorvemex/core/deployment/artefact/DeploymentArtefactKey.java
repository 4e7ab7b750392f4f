/*
 * Identifies a deployment artefact by its artefact id alone, both as a JAXB attribute and as the
 * single key component. getKeyedEntityQName names the artefact entity this key belongs to, while
 * getEntityQName names the key type itself.
 */
package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a deployment artefact: its artefact id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentArtefactKey")
@XmlRootElement(name = DeploymentArtefactKey.ENTITY_NAME)
public class DeploymentArtefactKey extends BaseEntityKey implements IDeploymentArtefactKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "deploymentArtefactKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String artefactId;

    /**
     * Creates a key with no id.
     */
    public DeploymentArtefactKey()
    {
    }

    /**
     * @param artefactId    the artefact id.
     */
    public DeploymentArtefactKey(String artefactId)
    {
        this.artefactId = artefactId;
    }

    @Override
    public String getArtefactId()
    {
        return artefactId;
    }

    /**
     * @param artefactId    the artefact id.
     */
    @Key
    public void setArtefactId(String artefactId)
    {
        this.artefactId = artefactId;
        // Marks the key as changed in the inherited base on every set, even when the same id is
        // set again, since no comparison is made.
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        // One name/value pair: artefact id "a1" gives {{"ArtefactId", "a1"}}; a key with no id
        // gives a pair whose value is null.
        return new String[][] { { "ArtefactId", artefactId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return DeploymentArtefact.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
