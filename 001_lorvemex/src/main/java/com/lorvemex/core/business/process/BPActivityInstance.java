package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The database record of an activity instance of a business process instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityInstance", propOrder = { "activityInstanceReference", "instanceId", "status" })
@XmlRootElement(name = BPActivityInstance.ENTITY_NAME)
public class BPActivityInstance implements IKeyedEntity<BPActivityInstanceKey>
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityInstance";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String activityInstanceReference;
    private String instanceId;
    private BPActivityInstanceStatus status;

    /**
     * @return the reference of the activity instance.
     */
    public String getActivityInstanceReference()
    {
        return activityInstanceReference;
    }

    /**
     * @return the id of the business process instance.
     */
    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * @return the state of the activity instance.
     */
    public BPActivityInstanceStatus getStatus()
    {
        return status;
    }

    @Override
    public BPActivityInstanceKey getKey()
    {
        return new BPActivityInstanceKey(activityInstanceReference);
    }

    @Override
    public void setKeyProperties(BPActivityInstanceKey key)
    {
        this.activityInstanceReference = key.getActivityInstanceReference();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
