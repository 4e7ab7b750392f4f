/*
 * Task manager used by the BPEL runtime, acting as a fixed system user and making sure task and
 * notification input reaches the base TaskManager as Axiom. The three init methods pass any input
 * that is not already an OMElement through XMLBindingUtils.translateToAxiom and turn a conversion
 * failure into a TaskInitiationException. The remaining overrides hand their arguments to
 * TaskManager unchanged.
 */
package com.lorvemex.bpel.rt.task;

import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.task.fault.IllegalAccessFault;
import com.lorvemex.task.fault.IllegalArgumentFault;
import com.lorvemex.task.fault.IllegalOperationFault;
import com.lorvemex.task.fault.IllegalStateFault;
import com.lorvemex.task.fault.TaskInitiationException;
import com.lorvemex.task.fault.UnknownTaskException;
import com.lorvemex.task.manager.IInitTaskResult;
import com.lorvemex.task.manager.ITaskManager;
import com.lorvemex.task.manager.TaskManager;
import com.lorvemex.task.manager.TaskManagerContext;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

public class BPELTaskManager extends TaskManager implements ITaskManager
{
    public BPELTaskManager ()
    {
        // Every call through this manager acts as the user set here; TaskMediator.getBPELTaskUser
        // reads it back and passes it as the initiator of tasks the BPEL runtime starts.
        TaskManagerContext tmCtx = new TaskManagerContext();
        tmCtx.setUser("BPEL_RT_SYSTEM");
        setContext(tmCtx);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#complete(java.lang.String, java.lang.Object)
     */
    @Override
    public void complete(String identifier, Object outputData) throws IllegalStateFault,
            IllegalArgumentFault, IllegalAccessFault
    {
         // Delegates unchanged, as do fail, getInput, setFault and setOutput; identifier checks
         // and the declared faults come from TaskManager.
         super.complete(identifier, outputData);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#fail(java.lang.String, java.lang.String, java.lang.Object)
     */
    @Override
    public void fail(String identifier, String faultName, Object faultData)
            throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault,
            IllegalOperationFault
    {
        super.fail(identifier, faultName, faultData);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#getInput(java.lang.String, java.lang.String)
     */
    @Override
    public Object getInput(String identifier, String part)
            throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        return super.getInput(identifier, part);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#getOutput(java.lang.String, java.lang.String)
     */
    @Override
    public Object getOutput(String identifier, String part)
            throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
         // TaskMediator calls this with a null part to fetch a completed task's output; what a
         // null part selects is decided by TaskManager.
         return super.getOutput(identifier, part);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#initTask(javax.xml.namespace.QName, java.lang.Object, java.lang.String)
     */
    @Override
    public String initTask(QName taskName, Object inputData, String initiator)
        throws TaskInitiationException, UnknownTaskException
    {
        // Input that is already an OMElement, such as what PeopleActivityHandler passes in, goes
        // straight through; anything else goes to translateToAxiom, including null, since null is
        // not an instance of OMElement.
        if (!(inputData instanceof OMElement))
        {
            try {
                inputData = XMLBindingUtils.translateToAxiom(inputData);
            }
            catch (Exception e)
            {
                // Only the cause's message is copied into the new exception text; the cause object
                // itself is not attached.
                throw new TaskInitiationException("Failed to convert task input to axiom. Error "+e.getMessage());
            }
        }
        return super.initTask(taskName, inputData, initiator);
    }


    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#initTaskAdvanced(javax.xml.namespace.QName, java.lang.Object, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public IInitTaskResult initTaskAdvanced(QName taskName, Object inputData,
            String taskInstanceId, String initiator, String canPerformUser)
            throws TaskInitiationException, UnknownTaskException
    {
        // Same conversion as initTask; taskInstanceId and canPerformUser are forwarded untouched.
        if (!(inputData instanceof OMElement))
        {
            try {
                inputData = XMLBindingUtils.translateToAxiom(inputData);
            }
            catch (Exception e)
            {
                throw new TaskInitiationException("Failed to convert task input to axiom. Error "+e.getMessage());
            }
        }
        return super.initTaskAdvanced(taskName, inputData, taskInstanceId, initiator, canPerformUser);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#initNotification(javax.xml.namespace.QName, java.lang.Object, java.lang.String, java.lang.String)
     */
    @Override
    public String initNotification(QName notificationName, Object inputData, String instanceId, String initiator)
        throws TaskInitiationException, UnknownTaskException
    {
        // Notifications get the same conversion as tasks; only the error text differs, naming
        // notification input instead of task input.
        if (!(inputData instanceof OMElement))
        {
            try {
                inputData = XMLBindingUtils.translateToAxiom(inputData);
            }
            catch (Exception e)
            {
                throw new TaskInitiationException("Failed to convert notification input to axiom. Error "+e.getMessage());
            }
        }
        return super.initNotification(notificationName, inputData, instanceId, initiator);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#setFault(java.lang.String, java.lang.String, java.lang.Object)
     */
    @Override
    public void setFault(String identifier, String faultName, Object faultData)
            throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault,
            IllegalOperationFault
    {
         super.setFault(identifier, faultName, faultData);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.task.manager.TaskManager#setOutput(java.lang.String, java.lang.String, java.lang.Object)
     */
    @Override
    public void setOutput(String identifier, String part, Object outputData)
            throws IllegalStateFault, IllegalArgumentFault, IllegalAccessFault
    {
        super.setOutput(identifier, part, outputData);

    }
}
