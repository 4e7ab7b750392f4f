package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a scheduled job.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduledJobKey")
@XmlRootElement(name = ScheduledJobKey.ENTITY_NAME)
public class ScheduledJobKey extends BaseEntityKey implements IScheduledJobKey
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "scheduledJobKey";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String jobId;

    /**
     * Creates an empty key.
     */
    public ScheduledJobKey()
    {
    }

    /**
     * @param jobId     the id of the job.
     */
    public ScheduledJobKey(String jobId)
    {
        this.jobId = jobId;
    }

    /**
     * @return the id of the job.
     */
    public String getJobId()
    {
        return jobId;
    }

    /**
     * @param jobId     the id of the job.
     */
    public void setJobId(String jobId)
    {
        this.jobId = jobId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "JobId", jobId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return ScheduledJob.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
