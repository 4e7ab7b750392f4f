/*
 * JAXB-mapped bean holding what a scheduled run needs: the process, the reply target, the run
 * time, the retry settings and two XML data sets. Its XML element order is fixed by propOrder.
 * Field access means JAXB reads and writes the fields directly, so the checks in setProcessId,
 * setRetryDelay and setRetryLimit apply only to calls from code, not to unmarshalled XML. Most
 * setters only assign. Only referenceId, runAtDateTime and inputData can be read back, and the
 * first two are also the properties ScheduledJobDBServer copies into their own columns.
 */
package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A request to run a server process at a set time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduledProcessInvokeRequest", propOrder = { "processId", "description", "referenceId", "replyToConnectedProcessId",
    "replyToConnectionPointId", "requestingUser", "runAtDateTime", "retryDelay", "retryLimit", "wrapperProcessId", "preferredProcessingMethod",
    "correlationData", "inputData" })
@XmlRootElement(name = ScheduledProcessInvokeRequest.ENTITY_NAME)
public class ScheduledProcessInvokeRequest implements IScheduledProcessInvokeRequest
{
    private static final long serialVersionUID = 1L;

    /** The entity name. */
    public static final String ENTITY_NAME = "scheduledProcessInvokeRequest";

    /** The QName of this entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /** The data item holding a request. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType("lorvemex.core.ScheduledProcessInvokeRequest",
        IScheduledProcessInvokeRequest.class.getName());

    // Null until set; setProcessId never stores an empty id.
    private String processId;
    private String description;
    private String referenceId;
    private String replyToConnectedProcessId;
    private String replyToConnectionPointId;
    private String requestingUser;
    // Stored and returned as the same Date instance, so a caller that changes it changes this
    // request.
    private Date runAtDateTime;
    // Milliseconds between runs; null means unset.
    private Long retryDelay;
    // Runs after the first; a limit of 3 allows up to 4 runs, and 0 allows just the first run.
    private Integer retryLimit;
    private String wrapperProcessId;
    private String preferredProcessingMethod;

    // The field is declared as an interface, so JAXB is told which concrete class to create when
    // it reads this element.
    @XmlElement(type = XMLApplicationProcessData.class)
    private IXMLApplicationProcessData correlationData;

    // Same as for correlationData: the concrete class JAXB creates for the input element.
    @XmlElement(type = XMLApplicationProcessData.class)
    private IXMLApplicationProcessData inputData;

    @Override
    public void setProcessId(String processId) throws PropertyValidationException
    {
        // The check comes before the assignment, so a rejected id leaves the previous one in
        // place.
        if (StringUtils.isEmpty(processId))
        {
            throw new PropertyValidationException("processId", "A value is required.");
        }
        this.processId = processId;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the id the result is matched back by.
     */
    public String getReferenceId()
    {
        // Read by the list filter and the indexed column of the job table.
        return referenceId;
    }

    @Override
    public void setReferenceId(String referenceId)
    {
        this.referenceId = referenceId;
    }

    @Override
    public void setReplyToConnectedProcessId(String replyToConnectedProcessId)
    {
        this.replyToConnectedProcessId = replyToConnectedProcessId;
    }

    @Override
    public void setReplyToConnectionPointId(String replyToConnectionPointId)
    {
        this.replyToConnectionPointId = replyToConnectionPointId;
    }

    @Override
    public void setRequestingUser(String requestingUser)
    {
        this.requestingUser = requestingUser;
    }

    /**
     * @return when the process runs first.
     */
    public Date getRunAtDateTime()
    {
        // The same instance that was set, not a copy.
        return runAtDateTime;
    }

    @Override
    public void setRunAtDateTime(Date runAtDateTime)
    {
        this.runAtDateTime = runAtDateTime;
    }

    @Override
    public void setRetryDelay(Long retryDelay) throws PropertyValidationException
    {
        // Null is allowed and means unset; zero is accepted, so runs may follow one another with
        // no pause.
        if (retryDelay != null && retryDelay.longValue() < 0)
        {
            throw new PropertyValidationException("retryDelay", "The delay cannot be negative.");
        }
        this.retryDelay = retryDelay;
    }

    @Override
    public void setRetryLimit(Integer retryLimit) throws PropertyValidationException
    {
        // Null and zero pass; a negative value throws before the field changes.
        if (retryLimit != null && retryLimit.intValue() < 0)
        {
            throw new PropertyValidationException("retryLimit", "The limit cannot be negative.");
        }
        this.retryLimit = retryLimit;
    }

    @Override
    public void setWrapperProcessId(String wrapperProcessId)
    {
        this.wrapperProcessId = wrapperProcessId;
    }

    @Override
    public void setCorrelationData(IXMLApplicationProcessData correlationData)
    {
        this.correlationData = correlationData;
    }

    @Override
    public IXMLApplicationProcessData getInputData()
    {
        // The same data object that was set, so changes made through it stay in this request.
        return inputData;
    }

    @Override
    public void setInputData(IXMLApplicationProcessData inputData)
    {
        this.inputData = inputData;
    }

    @Override
    public void setPreferredProcessingMethod(String preferredProcessingMethod)
    {
        this.preferredProcessingMethod = preferredProcessingMethod;
    }

    @Override
    public QName getEntityQName()
    {
        // Subclasses such as ScheduledJob return their own QName instead.
        return ENTITY_QNAME;
    }
}
