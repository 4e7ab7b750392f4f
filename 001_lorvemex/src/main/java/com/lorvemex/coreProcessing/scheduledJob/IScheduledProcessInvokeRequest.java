package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

/**
 * A request to run a server process at a set time, with retries, and to send its result to a
 * connection point of a connected process.
 */
public interface IScheduledProcessInvokeRequest extends IEntity
{
    /**
     * @param processId     the id of the process to run.
     * @throws PropertyValidationException if the id is empty.
     */
    public void setProcessId(String processId) throws PropertyValidationException;

    /**
     * @param description   what the run is for.
     */
    public void setDescription(String description);

    /**
     * @param referenceId   the id the result is matched back by.
     */
    public void setReferenceId(String referenceId);

    /**
     * @param replyToConnectedProcessId     the connected process the result is sent to.
     */
    public void setReplyToConnectedProcessId(String replyToConnectedProcessId);

    /**
     * @param replyToConnectionPointId  the connection point the result is sent to.
     */
    public void setReplyToConnectionPointId(String replyToConnectionPointId);

    /**
     * @param requestingUser    the user the process runs as.
     */
    public void setRequestingUser(String requestingUser);

    /**
     * @param runAtDateTime     when the process runs first.
     */
    public void setRunAtDateTime(Date runAtDateTime);

    /**
     * @param retryDelay    the milliseconds between two runs.
     * @throws PropertyValidationException if the delay is negative.
     */
    public void setRetryDelay(Long retryDelay) throws PropertyValidationException;

    /**
     * @param retryLimit    the number of runs after the first.
     * @throws PropertyValidationException if the limit is negative.
     */
    public void setRetryLimit(Integer retryLimit) throws PropertyValidationException;

    /**
     * @param wrapperProcessId  the process that runs the requested one (e.g. to evaluate a wait
     *                          condition); null to run it directly.
     */
    public void setWrapperProcessId(String wrapperProcessId);

    /**
     * @param correlationData   data given back unchanged with the result.
     */
    public void setCorrelationData(IXMLApplicationProcessData correlationData);

    /**
     * @return the input of the process.
     */
    public IXMLApplicationProcessData getInputData();

    /**
     * @param inputData     the input of the process.
     */
    public void setInputData(IXMLApplicationProcessData inputData);

    /**
     * @param preferredProcessingMethod     how the server should run the process.
     */
    public void setPreferredProcessingMethod(String preferredProcessingMethod);
}
