package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The database record of the data of an activity instance of a business process instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityData", propOrder = { "activityInstanceReference", "instanceId" })
@XmlRootElement(name = BPActivityData.ENTITY_NAME)
public class BPActivityData implements IKeyedEntity<BPActivityDataKey>
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "bpActivityData";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String activityInstanceReference;
    private String instanceId;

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

    @Override
    public BPActivityDataKey getKey()
    {
        return new BPActivityDataKey(activityInstanceReference);
    }

    @Override
    public void setKeyProperties(BPActivityDataKey key)
    {
        this.activityInstanceReference = key.getActivityInstanceReference();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
