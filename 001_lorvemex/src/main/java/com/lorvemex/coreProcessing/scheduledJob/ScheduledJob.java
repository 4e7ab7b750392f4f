package com.lorvemex.coreProcessing.scheduledJob;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A scheduled process invoke request, with the id the scheduler keeps it by.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduledJob")
@XmlRootElement(name = ScheduledJob.ENTITY_NAME)
public class ScheduledJob extends ScheduledProcessInvokeRequest implements IScheduledJob
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "scheduledJob";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String jobId;

    /**
     * @return the id of the job.
     */
    public String getJobId()
    {
        return jobId;
    }

    @Override
    public IScheduledJobKey getKey()
    {
        return new ScheduledJobKey(jobId);
    }

    @Override
    public void setKeyProperties(IScheduledJobKey key)
    {
        this.jobId = key.getJobId();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
