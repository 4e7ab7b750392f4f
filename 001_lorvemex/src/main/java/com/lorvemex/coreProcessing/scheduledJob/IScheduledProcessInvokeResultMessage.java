package com.lorvemex.coreProcessing.scheduledJob;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;

/**
 * The result of a scheduled process run, sent to the connection point of its request.
 */
public interface IScheduledProcessInvokeResultMessage
{
    /**
     * @return the reference id of the request.
     */
    public String getReferenceId();

    /**
     * @return the correlation data of the request, or null.
     */
    public IApplicationProcessData getCorrelationData();

    /**
     * @return the output data of the process, or null.
     */
    public IApplicationProcessData getOutputData();

    /**
     * @return the outcome of the process.
     */
    public IApplicationProcessOutcome getOutcome();
}
