package com.lorvemex.task.manager;

import com.lorvemex.task.fault.IllegalAccessFault;
import com.lorvemex.task.fault.IllegalArgumentFault;
import com.lorvemex.task.fault.IllegalOperationFault;
import com.lorvemex.task.fault.IllegalStateFault;
import com.lorvemex.task.fault.TaskInitiationException;
import com.lorvemex.task.fault.UnknownTaskException;

import javax.xml.namespace.QName;

/**
 * Creates tasks and notifications from their definitions and works on them, after the
 * WS-HumanTask operations. Each status change is published as an ITaskStatusChangeEvent through
 * the TaskEventDispatcher.
 */
public interface ITaskManager
{
    /**
     * Creates a task.
     * @param taskName      the name of the task definition.
     * @param inputData     the input message (an Axiom element, or a JAXB object).
     * @param initiator     the user creating it.
     * @return the identifier of the new task.
     * @throws TaskInitiationException if the task cannot be created.
     * @throws UnknownTaskException if no task definition has the name.
     */
    public String initTask(QName taskName, Object inputData, String initiator) throws TaskInitiationException, UnknownTaskException;

    /**
     * Creates a task with a given identifier and the one user who may work on it.
     * @param taskName          the name of the task definition.
     * @param inputData         the input message.
     * @param taskInstanceId    the identifier to give it, or null for a new one.
     * @param initiator         the user creating it.
     * @param canPerformUser    the only user, beside the initiator, who may work on it; null for
     *                          anyone.
     * @return the identifier and status of the new task.
     * @throws TaskInitiationException if the task cannot be created (e.g. the identifier is taken).
     * @throws UnknownTaskException if no task definition has the name.
     */
    public IInitTaskResult initTaskAdvanced(QName taskName, Object inputData, String taskInstanceId, String initiator, String canPerformUser)
        throws TaskInitiationException, UnknownTaskException;

    /**
     * Creates a notification.
     * @param notificationName  the name of the notification definition.
     * @param inputData         the input message.
     * @param instanceId        the identifier to give it, or null for a new one.
     * @param initiator         the user creating it.
     * @return the identifier of the new notification.
     * @throws TaskInitiationException if the notification cannot be created.
     * @throws UnknownTaskException if no notification definition has the name.
     */
    public String initNotification(QName notificationName, Object inputData, String instanceId, String initiator)
        throws TaskInitiationException, UnknownTaskException;

    /**
     * Completes an active task, READY to COMPLETED.
     * @param identifier    the task.
     * @param outputData    the output message, or null to keep the output set before.
     */
    public void complete(String identifier, Object outputData) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault;

    /**
     * Fails an active task with a fault, READY to FAILED.
     * @param identifier    the task.
     * @param faultName     the fault name, or null to use the fault set before.
     * @param faultData     the fault data.
     */
    public void fail(String identifier, String faultName, Object faultData)
        throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault, IllegalOperationFault;

    /**
     * Sets the fault of an active task, which keeps its status.
     * @param identifier    the task.
     * @param faultName     the fault name.
     * @param faultData     the fault data.
     */
    public void setFault(String identifier, String faultName, Object faultData)
        throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault, IllegalOperationFault;

    /**
     * Sets (a part of) the output of an active task, which keeps its status.
     * @param identifier    the task.
     * @param part          the part name, or null for the whole output message.
     * @param outputData    the data.
     */
    public void setOutput(String identifier, String part, Object outputData) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault;

    /**
     * @param identifier    the task.
     * @param part          a part name (a child element of the input message), or null for the
     *                      whole input message.
     * @return the input as an Axiom element, or null if the task has none.
     */
    public Object getInput(String identifier, String part) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault;

    /**
     * @param identifier    the task.
     * @param part          a part name, or null for the whole output message (or the only part
     *                      set).
     * @return the output as an Axiom element, or null if none is set.
     */
    public Object getOutput(String identifier, String part) throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault;

    /**
     * Ends a task or notification that has not ended yet, to EXITED; done for the application
     * that created it, whatever the user.
     * @param identifier    the task.
     * @throws IllegalStateFault if it does not exist or has already ended.
     */
    public void exit(String identifier) throws IllegalStateFault;

    /**
     * Deletes a task or notification, in whatever status; an unknown identifier is ignored.
     * @param identifier    the task.
     * @throws IllegalStateFault if the task cannot be deleted.
     */
    public void purgeTask(String identifier) throws IllegalStateFault;
}
