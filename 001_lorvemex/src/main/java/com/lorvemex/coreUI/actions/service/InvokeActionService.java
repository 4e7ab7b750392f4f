package com.lorvemex.coreUI.actions.service;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.IInvokeActionOutput;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Runs an action by its class name: makes a new instance, checks that the inputs its
 * {@link Inputs} mark required hold a value, provides the data access session its
 * {@link SessionManagement} asks for, and runs it with a new output data set.
 */
public class InvokeActionService
{
    private static final Logger logger = Logger.getLogger(InvokeActionService.class);

    /**
     * Runs an action.
     * 
     * @param actionClassName   the class name of the action (an {@link IUIAction}).
     * @param input             the input of the action; null for none.
     * @return the outcome of the action and the output data it set.
     * @throws ApplicationProcessException (a UIProcessException) if the action cannot be made,
     *         a required input is missing or the session it needs is not there; or what the
     *         action throws.
     */
    public IInvokeActionOutput invokeAction(String actionClassName, IApplicationProcessData input) throws ApplicationProcessException
    {
        IApplicationProcessData inputData = input != null ? input : new XMLApplicationProcessData();
        IUIAction action = createAction(actionClassName);
        Inputs inputs = action.getClass().getAnnotation(Inputs.class);
        if (inputs != null)
        {
            for (Input declared : inputs.value())
            {
                if (declared.required() && !inputData.containsNotNullData(declared.name()))
                {
                    throw new UIProcessException("MissingData", "The variable '" + declared.name() + "' is required as an input of "
                        + actionClassName);
                }
            }
        }
        SessionManagement sessionManagement = action.getClass().getAnnotation(SessionManagement.class);
        IDataAccessSession session = null;
        try
        {
            if (sessionManagement != null && !DataAccessContext.isSessionOpen())
            {
                if (sessionManagement.value() == DataSessionManagementType.NEEDS_CURRENT_SESSION)
                {
                    throw new UIProcessException("NoSession", "The action " + actionClassName + " needs an open data access session");
                }
                session = DataAccessContext.openSession();
            }
            IApplicationProcessData outputData = new XMLApplicationProcessData();
            IApplicationProcessOutcome outcome = action.execute(inputData, outputData);
            return new InvokeActionOutput(outcome, outputData);
        }
        catch (DatabaseException | RuntimeException e)
        {
            throw new UIProcessException(e);
        }
        finally
        {
            if (session != null)
            {
                try
                {
                    session.close();
                }
                catch (DatabaseException e)
                {
                    logger.log(1000, "Cannot close the data access session of the action " + actionClassName, e);
                }
            }
        }
    }

    /**
     * Makes a new instance of an action class, loaded through the thread's context class loader.
     */
    private static IUIAction createAction(String actionClassName) throws UIProcessException
    {
        try
        {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> actionClass = Class.forName(actionClassName, true, loader != null ? loader : InvokeActionService.class.getClassLoader());
            if (!IUIAction.class.isAssignableFrom(actionClass))
            {
                throw new UIProcessException("UnknownAction", actionClassName + " is not an " + IUIAction.class.getName());
            }
            return (IUIAction) actionClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | LinkageError e)
        {
            throw new UIProcessException("UnknownAction", "Cannot make the action " + actionClassName + ": " + e);
        }
    }

    /**
     * The outcome and output data of a run; public, so that a process reads them by their getters
     * (e.g. {@code result/outcome/name} in an XPath over a java binding's reply).
     */
    public static class InvokeActionOutput implements IInvokeActionOutput
    {
        private final IApplicationProcessOutcome outcome;
        private final IApplicationProcessData output;

        InvokeActionOutput(IApplicationProcessOutcome outcome, IApplicationProcessData output)
        {
            this.outcome = outcome;
            this.output = output;
        }

        @Override
        public IApplicationProcessOutcome getOutcome()
        {
            return outcome;
        }

        @Override
        public IApplicationProcessData getOutput()
        {
            return output;
        }
    }
}
