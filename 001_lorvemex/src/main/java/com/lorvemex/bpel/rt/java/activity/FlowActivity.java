package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.ActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.states.LiveFlowActivityState;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.config.IExecutorConfiguration;
import com.lorvemex.core.executor.context.IExecutionResultHandler;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * The FlowActivity
 *
 */
public class FlowActivity extends StructuredActivity {

	private static Logger logger = Logger.getLogger(FlowActivity.class.getName());

	private static final QName JOIN_FAILURE = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", "joinFailure");

	/**
	 * A HashSet, so children fork in no fixed order and an equal activity added twice is kept
	 * once.
	 */
	Set<IExecutableActivity> activities = new HashSet<IExecutableActivity>();

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext,	IScopeContext scopeContext) {
		logger.log(300, "flow activity called....");
		// Read first: a branch may interrupt the flow while this call forks the others.
		boolean interrupted = activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_FLOW_INTURRUPTED;

		// Absent state marks the first call. Present state means a forked child has finished and
		// re-entered this flow.
		LiveFlowActivityState flowActivityLiveState = (LiveFlowActivityState) scopeContext.getAttribute(getDefinition().getSignature());
		if(flowActivityLiveState == null){
			// this is the first time this activity has been called.
			ILinksState linksState = new LinksState();
			// A new LinksState is made on each first entry and handed to every forked child
			// context.
			activityContext.setLinksState(linksState); //this share the linkState within the whole flow
			flowActivityLiveState = new LiveFlowActivityState();
			scopeContext.setAttribute(getDefinition().getSignature(), flowActivityLiveState);
		} else if (!interrupted) {
			// Resuming after one of the child activities completing execution. An interruption
			// is no completion: the branch that failed to join never completes, so the others
			// never complete the flow a second time.
			flowActivityLiveState.getActivitiesCompleted().add(activityContext.getContextId());
		}

		// Children already marked as run are skipped, so each is forked at most once. Resume calls
		// fork nothing new.
		for(IExecutableActivity activity : activities){
			Boolean hasCompleted = flowActivityLiveState.getActivitiesAlreadyRun().get(activity.getDefinition().getSignature());
			if(hasCompleted != null && hasCompleted){
				continue;
			}
			executeActivity(activity, activityContext,scopeContext, flowActivityLiveState);
		}

		//suspend unless all the activities are completed or the flow was interrupted.
		if(flowActivityLiveState.getActivitiesCompleted().size() != flowActivityLiveState.getActivitiesAlreadyRun().size() 
				&& !interrupted){
			//wait until child activity completes execution
			logger.log(300, "Flow is not completed and suspending flow activity.");
			// Each child completion re-enters and adds one entry. For example, with 3 children the
			// first two resumes suspend again and the third falls through.
			return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_FLOW_COMPLETION, activityContext);
		}
		
		// Reached when completed equals started, or on an S_FLOW_INTURRUPTED entry whatever the
		// counts.
		logger.log(300, "Flow activity has been completed");
		//After the completion of flow activity clear linkState
		activityContext.setLinksState(null);
		if (interrupted) {
			// A join failure that no suppressJoinFailure suppresses. The state stays, so the
			// branches still running only add their completions.
			activityContext.setCurrentFault(new BPELFault(JOIN_FAILURE));
			return doFail(activityContext);
		}
		// cleared, so that a flow in a loop runs again
		scopeContext.setAttribute(getDefinition().getSignature(), null);
		return doReturn(parent, this /* previous */, activityContext, scopeContext);
	}

	/**
	 * Marked as started before the fork, so the started count matches the completions that execute
	 * later waits for.
	 */
	private void executeActivity(IExecutableActivity activity, IActivityInstructionContext activityContext, IScopeContext scopeContext, LiveFlowActivityState flowActivityLiveState){
		IActivityInstructionContext newActivityContext = new ActivityInstructionContext();

		//mark the child activity as started
		flowActivityLiveState.getActivitiesAlreadyRun().put(activity.getDefinition().getSignature(), true);

		// The child context points back to this one and shares its links state and scope context.
		newActivityContext.setParent(activityContext);
		newActivityContext.setLinksState(activityContext.getLinksState());
		newActivityContext.setNextActivity(activity);
		newActivityContext.setScopeContext(scopeContext);
		activityContext.setLastActivity(this);
		newActivityContext.setLastActivity(this);

		doFork(activity, this, newActivityContext);
	}

	private void doFork(IExecutableActivity executableActivity, IExecutableActivity previousActivity, IActivityInstructionContext activityInstructionContext) {
		handoverToRuntimeHandler(executableActivity, activityInstructionContext, IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
	}


	private void handoverToRuntimeHandler(IExecutableActivity activity, IRuntimeContext runtimeContext, IActivityInstructionContext.ExecutionEntryState lastExecState) {
		// The handler is chosen by the concrete context class from the ExecutorConfig property
		// config and called with null for its other two arguments.
		IExecutionResultHandler handler = ((IExecutorConfiguration)PropertyRegistry.getPropertyConfigs("ExecutorConfig")).getRuntimeContextHandler(runtimeContext.getClass());
		handler.handle(runtimeContext, null, null);
	}



	/**
	 * @param activiy
	 */
	public void addActivity(IExecutableActivity activiy) {
		// Set semantics: adding the same activity twice keeps one.
		this.activities.add(activiy);
	}
}
