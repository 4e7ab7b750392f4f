package com.lorvemex.core.business.process.events;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process event listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPEventListenerKey")
@XmlRootElement(name = BPEventListenerKey.ENTITY_NAME)
public class BPEventListenerKey extends BaseEntityKey implements IBPEventListenerKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpEventListenerKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String listenerId;

    /**
     * Creates an empty key.
     */
    public BPEventListenerKey()
    {
    }

    /**
     * @param listenerId    the id of the listener.
     */
    public BPEventListenerKey(String listenerId)
    {
        this.listenerId = listenerId;
    }

    /**
     * @return the id of the listener.
     */
    public String getListenerId()
    {
        return listenerId;
    }

    /**
     * @param listenerId    the id of the listener.
     */
    public void setListenerId(String listenerId)
    {
        this.listenerId = listenerId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "ListenerId", listenerId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPEventListener.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
