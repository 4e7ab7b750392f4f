/*
 * Exit handler that acts on the specific exit states a PeopleActivity leaves behind. For
 * INITIATE_TASK it reads the activity definition to find the task reference and input variable,
 * and extracts input data from that variable according to its kind. It then converts the data to
 * Axiom and starts the task through TaskMediator's BPELTaskManager. Finally it registers the
 * activity context under the new task ID, so the status listener can resume the activity later.
 * SEND_EXIT is acknowledged as success, and every other combination is reported as a failed
 * execution.
 */
package com.lorvemex.bpel.rt.task;

import com.lorvemex.bpel.rt.context.GenericActivityExitHandler;
import com.lorvemex.bpel.rt.context.IActivityExitHandler;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.variable.BPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.task.ws.def.TPeopleActivity;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.executor.ExecutionResult;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.task.fault.TaskInitiationException;
import com.lorvemex.task.fault.UnknownTaskException;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

public class PeopleActivityHandler extends GenericActivityExitHandler implements IActivityExitHandler
{
    private static Logger logger = Logger.getLogger(PeopleActivityHandler.class);
    /*
     * (non-Javadoc)
     * @see com.lorvemex.bpel.rt.context.GenericActivityExitHandler#handleStandardState(com.lorvemex.bpel.rt.context.IActivityInstructionContext)
     */
    @Override
    public IExecutionResult handleStandardState(IActivityInstructionContext aic)
    {
        // Standard exit states get the generic handling unchanged.
        return super.handleStandardState(aic);
    }

    /*
     * (non-Javadoc)
     * @see com.lorvemex.bpel.rt.context.GenericActivityExitHandler#handleSpecificState(com.lorvemex.bpel.rt.context.IActivityInstructionContext)
     */
    @Override
    public IExecutionResult handleSpecificState(IActivityInstructionContext aic)
    {
        // if it's running then initiate the Task..
        if ((aic.getExecutionExitState() == IActivityInstructionContext.ExecutionExitState.S_ACTIVITY_SPECIFIC_EXIT) && (aic.getNextActivity() instanceof PeopleActivity))
        {
            // Reached only when the activity suspended with a specific exit and the next activity
            // is a PeopleActivity; valueOf throws IllegalArgumentException for a string that names
            // no exit state.
            PeopleActivity.PeopleActivityExitState state = PeopleActivity.PeopleActivityExitState.valueOf(aic.getSpecificExitState());
            switch (state)
            {
                case INITIATE_TASK:
                {
                    TPeopleActivity paDef = (TPeopleActivity)((PeopleActivity)aic.getNextActivity()).getDefinition();
                    // The task reference and input variable name come from the definition; the
                    // variable is looked up by its local part in the current scope context.
                    QName taskName = paDef.getLocalTask().getReference();
                    String inputVariable = paDef.getInputVariable().getLocalPart();
                    IBPELVariableImpl variable = aic.getScopeContext().lookupVariable(inputVariable);

                    // Stays null if the variable matches none of the types below, or if the
                    // message has no parts. The null still goes on to
                    // translateToAxiom.
                    Object inputData = null;

                    if(variable instanceof IBPELElementVariableImpl)
                    {
                        inputData = ((IBPELElementVariableImpl)variable).getElement();
                    }
                    else if(variable instanceof IBPELTypeVariableImpl)
                    {
                        inputData = ((IBPELTypeVariableImpl)variable).getData();
                    }
                    else if(variable instanceof IBPELMessageVariableImpl)
                    {
                        // Unwrapped message variables are rebuilt into their wrapper element; if
                        // that fails, the activity fails at once and no task is started.
                        if(variable instanceof IBPELUnwrappedMessageVariableImpl)
                        {
                            IBPELUnwrappedMessageVariableImpl unwrappedVar = (IBPELUnwrappedMessageVariableImpl)variable;
                            try
                            {
                                inputData = BPELUnwrappedMessageVariableImpl.createWrapperElement((IBPELUnwrappedMessageVariableImpl)variable, aic.getScopeContext().getProcessContext());
                            }
                            catch (Exception e)
                            {
                                logger.log(1000, "Error creating the wrapped element for an unwrapped variable "+unwrappedVar.getWrapperElementName(), e);
                                return new ExecutionResult(ExecutionResult.EXECUTION_FAILED);
                            }
                        }
                        else
                        {
                            IBPELNormalMessageVariableImpl msgVar = (IBPELNormalMessageVariableImpl)variable;

                            // use the first part of the message as the task input
                            Iterator<String> partNames = msgVar.getObjectPartNames();
                            // Only the first name the iterator yields is used: for a message whose
                            // parts come back as a then b, part a becomes the task input and b is
                            // dropped.
                            if(partNames.hasNext())
                            {
                                String partName = partNames.next();
                                inputData = msgVar.getObjectPart(partName);
                            }
                        }
                    }

                    try
                    {
                        // Converted here, before initTask, with the same utility BPELTaskManager
                        // uses for non-OMElement input.
                        inputData = XMLBindingUtils.translateToAxiom(inputData);
                        // The initiator is the BPEL task user, the system user set in
                        // BPELTaskManager's constructor.
                        String taskId = TaskMediator.getInstance().getTaskManager().initTask(taskName,inputData,TaskMediator.getInstance().getBPELTaskUser());
                        // Registering the context under the task ID lets TaskMediator's listener
                        // find this activity when the task reaches a final state; a status event
                        // whose task ID has no registered context is logged and ignored there.
                        TaskMediator.getInstance().addTask(aic, taskId);
                        System.out.println("Task successfully created for "+taskName+"");
                        return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
                    }
                    catch (TaskInitiationException e)
                    {
                        e.printStackTrace();
                        logger.log(1000, "Error initiating task");
                    }
                    catch (UnknownTaskException e)
                    {
                        e.printStackTrace();
                        logger.log(1000, "Error initiating task");
                    }
                    catch (XMLStreamException e)
                    {
                        logger.log(1000, "Error initiating task",e);
                    }
                    catch (XMLSerializationException e)
                    {
                        logger.log(1000, "Error initiating task",e);
                    }
                    // Reached after any of the four caught exceptions; other runtime exceptions
                    // are not caught here and leave the method.
                    return new ExecutionResult(ExecutionResult.EXECUTION_FAILED);
                }
                case SEND_EXIT:
                    return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
            }
        }
        // Also returned when the exit state is not specific, or when the next activity is not a
        // PeopleActivity.
        return new ExecutionResult(ExecutionResult.EXECUTION_FAILED);
    }
}
