/*
 * Holds one deployment artefact as a JAXB-mapped entity whose key is its artefact id alone. The
 * signature digest is not stored in a field but computed on each call from the artefact name and
 * destination, so changing either changes the digest under which stored artefacts are matched; the
 * content digest is set from outside.
 */
package com.lorvemex.core.deployment.artefact;

import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A deployment artefact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentArtefact")
@XmlRootElement(name = DeploymentArtefact.ENTITY_NAME)
public class DeploymentArtefact implements IDeploymentArtefact
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "deploymentArtefact";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The only key property: getKey reads it and setKeyProperties writes it.
     */
    private String artefactId;
    private String artefactName;
    private String destination;
    private String deployerName;
    private String deployerClusterNode;
    private DeploymentStatus deploymentStatus;
    private String contentDigest;

    @Override
    public IDeploymentArtefactKey getKey()
    {
        // A new key object on each call, so changing it does not change this artefact.
        return new DeploymentArtefactKey(artefactId);
    }

    @Override
    public void setKeyProperties(IDeploymentArtefactKey key)
    {
        this.artefactId = key.getArtefactId();
    }

    @Override
    public String getArtefactId()
    {
        return artefactId;
    }

    @Override
    public String getArtefactName()
    {
        return artefactName;
    }

    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setArtefactName(String artefactName)
    {
        this.artefactName = artefactName;
    }

    @Override
    public String getDestination()
    {
        return destination;
    }

    @Override
    @ValidateString(maxLength = 255)
    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    @Override
    public String getDeployerName()
    {
        return deployerName;
    }

    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = 255)
    public void setDeployerName(String deployerName)
    {
        this.deployerName = deployerName;
    }

    @Override
    public String getDeployerClusterNode()
    {
        return deployerClusterNode;
    }

    @Override
    @ValidateString(maxLength = 255)
    public void setDeployerClusterNode(String deployerClusterNode)
    {
        this.deployerClusterNode = deployerClusterNode;
    }

    @Override
    public DeploymentStatus getDeploymentStatus()
    {
        return deploymentStatus;
    }

    @Override
    public void setDeploymentStatus(DeploymentStatus deploymentStatus)
    {
        this.deploymentStatus = deploymentStatus;
    }

    @Override
    public String getContentDigest()
    {
        return contentDigest;
    }

    @Override
    public void setContentDigest(String contentDigest)
    {
        this.contentDigest = contentDigest;
    }

    @Override
    public String getSignatureDigest()
    {
        // Name and destination are joined with "@" and hashed as UTF-8 bytes; string concatenation
        // turns a null destination into the text "null" before hashing.
        return md5((artefactName + "@" + destination).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    /**
     * @param data  the bytes.
     * @return their MD5, as 32 hexadecimal digits.
     */
    static String md5(byte[] data)
    {
        try
        {
            // BigInteger(1, …) reads the 16 digest bytes as a positive number and %032x pads with
            // leading zeros, so a digest whose first byte is 0x0a still gives 32 digits, matching
            // the 32-character digest columns.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked so that callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
