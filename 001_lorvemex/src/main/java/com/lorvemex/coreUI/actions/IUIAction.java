package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.io.Serializable;

/**
 * An action that a process step runs by class name (see
 * {@link com.lorvemex.coreUI.actions.service.InvokeActionService}). An action has a public
 * no-argument constructor and declares its contract with the annotations of
 * {@code com.lorvemex.coreUI.annotations}: its inputs, outputs, outcomes and how it uses the data
 * access session.
 */
public interface IUIAction extends Serializable
{
    /**
     * Runs the action.
     * 
     * @param inputData     the input items.
     * @param outputData    receives the output items.
     * @return the outcome the process branches on.
     * @throws UIProcessException if the action cannot run with the given data.
     * @throws ApplicationProcessException if the data cannot be read or written.
     */
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException;
}
