/*
 * Links BPEL people activities with the task manager for the life of the runtime. A single,
 * eagerly created instance owns one BPELTaskManager. PeopleActivityHandler starts tasks through it
 * and calls addTask to park the activity context in the executor's human task buffer under the
 * task ID. Once start registers the inner listener with TaskEventDispatcher, each change to a
 * final status is matched back to its parked context. notify then writes a completed task's output
 * into the activity's output variable and re-enters the PeopleActivity with a TASK_COMPLETE or
 * TASK_FAULT entry state. stop removes the listener again.
 */
package com.lorvemex.bpel.rt.task;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.GenericActivityExitHandler;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.variable.BPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.task.ws.def.TPeopleActivity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.task.TaskEventDispatcher;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.fault.TaskException;
import com.lorvemex.task.listener.ITaskEvent;
import com.lorvemex.task.listener.ITaskEventListener;
import com.lorvemex.task.listener.ITaskStatusChangeEvent;
import com.lorvemex.task.manager.ITaskManager;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;

public class TaskMediator implements ILifecycleSupport
{
    private static Logger logger = Logger.getLogger(TaskMediator.class);

    // Singleton:
    private static TaskMediator instance = new TaskMediator();
    /**
     * Created once by the private constructor, so every caller of getTaskManager shares the same
     * manager and its system-user context.
     */
    private BPELTaskManager taskManager = null;

    /**
     * Null until start runs and again after stop; while it is set, it is the listener registered
     * with TaskEventDispatcher.
     */
    private TaskStateListener taskStateListener = null;

    private TaskMediator()
    {
        taskManager = new BPELTaskManager();
    }

    public static TaskMediator getInstance()
    {
        return instance;
    }

    public ITaskManager getTaskManager()
    {
        return taskManager;
    }

    public String getBPELTaskUser()
    {
        // Returns the user stored in the manager's context by BPELTaskManager's constructor;
        // PeopleActivityHandler passes it as the task initiator.
        return taskManager.getContext().getUser();
    }

    public void addTask(IActivityInstructionContext activityInstructionContext, String taskId)
    {
        // The buffer belongs to the executor context held by ContextCache; the listener later
        // retrieves the context from it using the same task ID.
        ContextCache.getInstance().getExecutorContext().getHumanTaskBuffer().addActivity(activityInstructionContext, taskId);
    }

    /**
     * Handles a final status change of a task by passing its output to the people activity
     * and resuming the activity.
     */
    private void notify(QName taskName, String taskId, IActivityInstructionContext aic, TPeopleActivity paDef, ITaskStatusChangeEvent statusEvent)
    {
        // If any argument is null the call does nothing, and the activity is not resumed by it.
        if ((taskName != null) && (taskId != null) && (aic != null) && (paDef != null) && (statusEvent != null))
        {

            // Only COMPLETED, FAILED, ERROR and EXITED are handled; any other new state falls
            // through without resuming the activity.
            switch (statusEvent.getNewState())
            {
                case COMPLETED:
                    try
                    {

                        // See if we need it:
                        Object data = taskManager.getOutput(taskId, null);
                        // A null output is only logged; the activity still resumes as completed
                        // and the output variable is left as it was.
                        if (data != null)
                        {
                            // Looks good: Pass out to Variable:
                            try
                            {
                                IBPELVariableImpl outVariable = aic.getScopeContext().lookupVariable(paDef.getOutputVariable().getLocalPart());
                                // When the scope has no instance of the output variable yet, one
                                // is created from its definition in the activity, stored in the
                                // scope and registered with ContextCache, so later lookups find
                                // it.
                                if (outVariable == null)
                                {
                                    outVariable =
                                            VariableImplFactory.getInstance().createVariableInstance(
                                                BpelDomUtil.getVariableDef (paDef, paDef.getOutputVariable().getLocalPart()),
                                                aic.getScopeContext().getProcessContext());
                                    aic.getScopeContext().setVariable(paDef.getOutputVariable().getLocalPart(), outVariable);
                                    ContextCache.getInstance().addVariableImplContext(outVariable);
                                }

                                // Assign data to outVariable:
                                if (outVariable instanceof IBPELMessageVariableImpl)
                                {
                                    // A normal message variable receives the converted output as
                                    // the part named parameters.
                                    if (outVariable instanceof IBPELNormalMessageVariableImpl)
                                    {
                                        data = translateData (aic, data);
                                        ((IBPELNormalMessageVariableImpl) outVariable).setObjectPart("parameters", data);
                                    }
                                    else
                                    {
                                        // unwrapped message: populate the output variable directly from the wrapper element
                                        if (data instanceof OMElement)
                                        {
                                            // An unwrapped message variable is filled from the raw
                                            // OMElement without translateData; output of any other
                                            // type is not assigned to it.
                                            BPELUnwrappedMessageVariableImpl.initFromWrapper((OMElement) data, (IBPELUnwrappedMessageVariableImpl) outVariable, aic
                                                    .getScopeContext().getProcessContext());
                                        }

                                    }
                                }
                                else if (outVariable instanceof IBPELElementVariableImpl)
                                {
                                    data = translateData (aic, data);
                                    ((IBPELElementVariableImpl) outVariable).setElement(data);
                                }
                                else if (outVariable instanceof IBPELTypeVariableImpl)
                                {
                                    data = translateData (aic, data);
                                    ((IBPELTypeVariableImpl) outVariable).setData(data);
                                }

                            }
                            catch (Exception ex)
                            {
                                // A failure while assigning output is logged, and the activity is
                                // resumed as faulted.
                                logger.log(1000, "Error processing task output data ", ex);
                                // The return keeps the TASK_COMPLETE resumption below from also
                                // running for this activity.
                                aic.setSpecificEntryState(PeopleActivity.PeopleActivityEntryState.TASK_FAULT.toString());
                                GenericActivityExitHandler.callActivity(null, aic, IActivityInstructionContext.ExecutionEntryState.S_ACTIVITY_SPECIFIC_ENTRY);
                                return;
                            }
                        }
                        else
                        {
                            logger.log(300, "Completed task '" + taskName + "', id='" + taskId + "', had no output data!!");
                        }
                    }
                    catch (TaskException tex)
                    {
                        // A failure fetching the output is only logged, and the output variable
                        // stays unassigned.
                        logger.log(1000, "Error getting task output data", tex);
                    }

                    // Resume the activity as completed:
                    aic.setSpecificEntryState(PeopleActivity.PeopleActivityEntryState.TASK_COMPLETE.toString());

                    // Resumption as completed happens on every COMPLETED path except when the
                    // output could not be assigned.
                    GenericActivityExitHandler.callActivity(null, aic, IActivityInstructionContext.ExecutionEntryState.S_ACTIVITY_SPECIFIC_ENTRY);
                    break;
                case FAILED:
                case ERROR:
                case EXITED:
                    // Failed, errored and exited tasks all map to TASK_FAULT, which PeopleActivity
                    // answers by clearing the current fault and failing.
                    aic.setSpecificEntryState(PeopleActivity.PeopleActivityEntryState.TASK_FAULT.toString());
                    GenericActivityExitHandler.callActivity(null, aic, IActivityInstructionContext.ExecutionEntryState.S_ACTIVITY_SPECIFIC_ENTRY);
                    break;
            }
        }
    }

    private Object translateData (IActivityInstructionContext aic, Object data)
        throws XMLStreamException, XMLParseException, XMLSerializationException
    {
        // The direction depends on the process descriptor. With JAXB in use, an OMElement becomes
        // a JAXB object; without it, anything that is not an OMElement is converted to Axiom. For
        // example, a JAXB process given an OMElement gets a bound object, while a non-JAXB process
        // given the same element gets it back unchanged.
        if(aic.getScopeContext().getProcessContext().getDescriptor().getUseJaxb())
        {
            if (data instanceof OMElement)
            {
                data = XMLBindingUtils.translateToJAXB((OMElement)data, aic.getScopeContext().getProcessContext().getJAXBContext());
            }
        }
        else if(!(data instanceof OMElement))
        {
            // Both directions bind through the process context's JAXB context.
            data = XMLBindingUtils.translateToAxiom(data, aic.getScopeContext().getProcessContext().getJAXBContext());
        }
        return data;
    }


    /**
     * Filters task events down to final status changes and routes each one to notify, together
     * with the activity context registered under its task ID.
     */
    private class TaskStateListener implements ITaskEventListener
    {
        /*
         * (non-Javadoc)
         * @see com.lorvemex.task.listener.ITaskEventListener#notify(com.lorvemex.task.listener.ITaskEvent)
         */
        public void notify(ITaskEvent e)
        {
            if (e instanceof ITaskStatusChangeEvent)
            {
                ITaskStatusChangeEvent statusChange = (ITaskStatusChangeEvent)e;

                // only interested in finished state ie fault or completed:
                if (TaskStatus.isFinalState(statusChange.getNewState()))
                {
                    QName taskName = statusChange.getTaskName();
                    String taskId = statusChange.getTaskIdentifier();

                    // The context comes from the buffer that addTask filled, keyed by task ID; a
                    // missing entry, or one with no last activity, leads to the ignore branch
                    // below.
                    IActivityInstructionContext aic = ContextCache.getInstance().getExecutorContext().getHumanTaskBuffer().popActivityInstructionContext(taskId);

                    if ((aic != null) && (aic.getLastActivity() != null))
                    {
                        IBPELActivity activityDef = aic.getLastActivity().getDefinition();

                        // The last activity's definition supplies the output variable name that
                        // notify assigns; a context whose last activity is not a people activity
                        // is only logged.
                        if (activityDef instanceof TPeopleActivity)
                        {
                            TPeopleActivity paDef = (TPeopleActivity) activityDef;
                            // The TaskMediator.this qualifier is required because this inner
                            // method named notify hides the outer private notify from a plain
                            // call.
                            TaskMediator.this.notify(taskName, taskId, aic, paDef, (ITaskStatusChangeEvent)e);
                        }
                        else
                        {
                            logger.log(1000, "Unknown activity found for the task event. task ID = " + taskId + " activity= " + activityDef);
                        }
                    }
                    else
                    {

                        logger.log(300, "Ignoring status update of task '" + taskName + "', id='" + taskId + ", as there is no process instance interested in this task. "
                                + statusChange.getOldState() + "=>" + statusChange.getNewState());
                    }
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see com.lorvemex.core.executor.ILifecycleSupport#destroy()
     */
    @Override
    public void destroy() throws LifecycleException
    {

    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.executor.ILifecycleSupport#init()
     */
    @Override
    public void init() throws LifecycleException
    {

    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.executor.ILifecycleSupport#start()
     */
    @Override
    public void start()
    {
        // Each start creates and registers a new listener; stop removes only the one held in the
        // field and clears it, so start and stop are meant to alternate.
        this.taskStateListener = new TaskStateListener();
        TaskEventDispatcher.getInstance().addListener(this.taskStateListener);
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.executor.ILifecycleSupport#stop()
     */
    @Override
    public void stop()
    {
        // Once the listener is removed, final status events no longer resume parked activities
        // until start runs again.
        TaskEventDispatcher.getInstance().removeListener(this.taskStateListener);
        this.taskStateListener = null;
    }


}
