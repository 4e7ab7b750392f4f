package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an activity deadline.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityDeadlineKey")
@XmlRootElement(name = BPActivityDeadlineKey.ENTITY_NAME)
public class BPActivityDeadlineKey extends BaseEntityKey implements IBPActivityDeadlineKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityDeadlineKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String deadlineId;

    /**
     * Creates an empty key.
     */
    public BPActivityDeadlineKey()
    {
    }

    /**
     * @param deadlineId    the id of the deadline.
     */
    public BPActivityDeadlineKey(String deadlineId)
    {
        this.deadlineId = deadlineId;
    }

    /**
     * @return the id of the deadline.
     */
    public String getDeadlineId()
    {
        return deadlineId;
    }

    /**
     * @param deadlineId    the id of the deadline.
     */
    public void setDeadlineId(String deadlineId)
    {
        this.deadlineId = deadlineId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "DeadlineId", deadlineId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPActivityDeadline.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
