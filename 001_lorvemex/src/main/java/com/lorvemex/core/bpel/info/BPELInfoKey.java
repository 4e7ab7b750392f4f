package com.lorvemex.core.bpel.info;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a BPEL info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELInfoKey")
@XmlRootElement(name = BPELInfoKey.ENTITY_NAME)
public class BPELInfoKey extends BaseEntityKey implements IBPELInfoKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpelInfoKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String version;

    @XmlAttribute
    private String container;

    /**
     * Creates an empty key.
     */
    public BPELInfoKey()
    {
    }

    /**
     * @param name          the process name.
     * @param version       the process version.
     * @param container     the container (device id) the process is deployed in.
     */
    public BPELInfoKey(String name, String version, String container)
    {
        this.name = name;
        this.version = version;
        this.container = container;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @param name  the process name.
     */
    public void setName(String name)
    {
        this.name = name;
        markDirty();
    }

    @Override
    public String getVersion()
    {
        return version;
    }

    /**
     * @param version   the process version.
     */
    public void setVersion(String version)
    {
        this.version = version;
        markDirty();
    }

    @Override
    public String getContainer()
    {
        return container;
    }

    /**
     * @param container     the container.
     */
    public void setContainer(String container)
    {
        this.container = container;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "Name", name }, { "Version", version }, { "Container", container } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPELInfo.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
