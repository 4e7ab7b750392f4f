/*
 * Decides the control links of a flow as its activities finish. The entry method locks the shared
 * links state and marks the finished activity's outgoing links true or false from their transition
 * conditions. It then starts any waiting activity whose incoming links are now all known and whose
 * join holds, and finally runs the next activity or parks it until its own incoming links are
 * decided. A join failure either skips the blocked activity, marking its outgoing links false so
 * that dead paths spread to later activities, or sets the enclosing context to interrupted.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.fault.BPELJoinFailureException;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.bpel.rt.java.activity.TargetedActivityWrapper;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELSource;
import com.lorvemex.core.bpel.activity.IBPELTarget;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELSource1_1;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.List;

/**
 * The Class FlowLinksHandler.
 * 
 * <p>
 * The class handles the semantics behind the flow element.
 * 
 */
public class FlowLinksHandler {

	
/**
 * Handle flow links.
 *
 * @param aic the aic
 * @return true, if successful
 */
	public boolean handleFlowLinks(IActivityInstructionContext aic) {
		// Without a links state or a next activity there is nothing to decide, and the caller gets
		// false; every path below returns true.
		if (aic.getLinksState() == null	|| aic.getNextActivity() == null) {
			return false;
		}
		else{
			IExecutableActivity handleFlowLinks = null;
			// The branches of a flow end on several threads; their links are decided one at a time.
			synchronized (aic.getLinksState()) {
				try {
					// A null result means the next activity is parked, or the flow was interrupted
					// while starting targets, so nothing is scheduled here.
					handleFlowLinks = handleLinkSemanticsInFlow(aic);
				} catch (BPELJoinFailureException joinFailure) {
					// The join failure came from the next activity itself; a null answer means it
					// could not be handled because there was no parent context or the activity has
					// no 1.1 definition.
					handleFlowLinks = handleJoinFailureException(joinFailure);
					if(handleFlowLinks==null)
						return true;
					// The skipped or interrupted branch re-enters its flow once, through the flow's context.
					GenericActivityExitHandler.callActivity(handleFlowLinks, joinFailure.getActivityInstructionContext().getParent(), 
							joinFailure.getActivityInstructionContext().getParent().getExecutionEntryState());
					return true;
				}
			      if(handleFlowLinks==null)
			    	  	return true;
			      //if a scope has been introduced, this scope will be processed by the handler
			      IActivityInstructionContext aicForNext = aic;
			      //aic belongs to a scope. it is not parent!
			      if(aic.getParent() != null && aic.getParent().getLastActivity().equals(aic.getNextActivity()))
			      {
			    	  // When the next activity is the parent's last activity, it is run in the
			    	  // parent's context rather than in the branch's own.
			    	  aicForNext = aic.getParent();
			      }
			      GenericActivityExitHandler.callActivity(handleFlowLinks, aicForNext);			      
			return true;
			}
			
		}
	}

	/*
	 * Evaluate all links, activate all corresponding activities...all this to handle the link/flow semantics; 
	 */
		private IExecutableActivity handleLinkSemanticsInFlow(IActivityInstructionContext activityContext)throws BPELJoinFailureException{			
			// Link statuses must be recorded before any target is checked, or the targets waiting
			// on this activity would still see unknown links.
			addToCompletedSources(activityContext);
			if(activityContext.getLastActivity().getDefinition() instanceof IBPELActivity1_1
					&& !runTargets(activityContext, (IBPELActivity1_1)activityContext.getLastActivity().getDefinition())){
				return null;
			}
		  IBPELActivity nextActivity = activityContext.getNextActivity().getDefinition();
			return  proceedWithNextActivity(activityContext, nextActivity);
		}

		/**
		 * Runs the activities waiting on the links of the source activity whose statuses are all
		 * known and whose join holds; false when a join failure interrupted the flow.
		 */
		private boolean runTargets(IActivityInstructionContext activityContext, IBPELActivity1_1 sourceActivity){
		  for (IBPELSource1_1 source : sourceActivity.getSource()) {
		    // The map is keyed by link name and holds at most one waiting activity per link, so
		    // one activity with several incoming links may be reached once per link.
		    TargetedActivityWrapper targetedActivityWrapper=(TargetedActivityWrapper)activityContext.getLinksState().getTargetedActivities().get(source.getLinkName());
		    try{
		    if(targetedActivityWrapper!=null)
		    {
			    IActivityElement activityElement=BpelDomUtil.getExcecutableActivityBySignature(targetedActivityWrapper.getActivityDefinitionSignature(), targetedActivityWrapper.getProcessName());
			    IActivityInstructionContext activityInstructionContext=targetedActivityWrapper.getActivityInstructionContext();
			    // Both checks run against the links state of the finishing activity's context;
			    // isTargetsEvaluated may throw a join failure, which the catch below handles per
			    // link.
			    if(validateAllTargets(activityContext, activityElement)&&isTargetsEvaluated(activityContext, activityElement)){
			    	    for (IBPELTarget target : ((IBPELActivity1_1)activityElement.getDefinition()).getTarget()) {
			    	       // The waiting activity's entries are removed before it runs, so that a
			    	       // later source on another of its links cannot start it a second time.
			    	       activityContext.getLinksState().getTargetedActivities().remove(target.getLinkName());
			    	     }
					    // The target resumes in the context that was stored when it was parked,
					    // not in the context of the activity that decided its link.
					    GenericActivityExitHandler.callActivity(activityElement, activityInstructionContext);
			    	
			     }
		    }
		    }catch(BPELJoinFailureException joinFailureException){			    	
		    	// Handling a join failure can call runTargets again for the skipped activity's own
		    	// sources, so dead paths spread through the flow recursively.
		    	IExecutableActivity executableActivity = handleJoinFailureException(joinFailureException);
		    	if(executableActivity==null)
		    		return false;
		    	GenericActivityExitHandler.callActivity(executableActivity,
		    			joinFailureException.getActivityInstructionContext().getParent(),
		    			joinFailureException.getActivityInstructionContext().getParent().getExecutionEntryState());
		    	// An interrupted flow stops here. Returning false means no next activity is
		    	// scheduled.
		    	if(IActivityInstructionContext.ExecutionEntryState.S_FLOW_INTURRUPTED==
		    			joinFailureException.getActivityInstructionContext().getParent().getExecutionEntryState()){
		    	return false;
		    	}
		    }
		  }
			return true;
		}

		
		/**
		 * Returns true only when every incoming link of the activity has a recorded status, true
		 * or false; an activity with no targets passes at once.
		 */
		private boolean validateAllTargets(IActivityInstructionContext activityContext, IExecutableActivity activityElement){
			  for(IBPELTarget target:((IBPELActivity1_1)activityElement.getDefinition()).getTarget()){
				  if(activityContext.getLinksState().getCompleteSourcesState().get(target.getLinkName())==null){
					  return false;
				  }
			  }
			  return true;
			
		}
		
		/**
		 * Returns the next activity when it has no incoming links, or when they are all known and
		 * the join holds; otherwise it parks the activity and returns null.
		 */
		private IExecutableActivity proceedWithNextActivity(IActivityInstructionContext activityContext, IBPELActivity nextActivity) throws BPELJoinFailureException{
			if(nextActivity instanceof IBPELActivity1_1){
				if(((IBPELActivity1_1)nextActivity).getTarget()==null||
						((IBPELActivity1_1)nextActivity).getTarget().size()==0){
					return activityContext.getNextActivity();
				}else{
					if(validateAllTargets(activityContext, activityContext.getNextActivity())&&isTargetsEvaluated(activityContext, activityContext.getNextActivity())){
						return activityContext.getNextActivity();
					}
					for(IBPELTarget target:((IBPELActivity1_1)nextActivity).getTarget()){
						// Links that are already registered keep their first wrapper, so a second
						// pass for the same parked activity adds no duplicates.
						if(!activityContext.getLinksState().getTargetedActivities().containsKey(target.getLinkName())){
						TargetedActivityWrapper targetedActivityWrapper=new TargetedActivityWrapper();
						targetedActivityWrapper.setActivityDefinitionSignature(activityContext.getNextActivity().getDefinition().getSignature());
						targetedActivityWrapper.setProcessName(activityContext.getScopeContext().getProcessContext().getProcessName());
						// The current context is saved so that runTargets can later resume the
						// parked activity where it would have run.
						targetedActivityWrapper.setActivityInstructionContext(activityContext);
						activityContext.getLinksState().getTargetedActivities().put(target.getLinkName(), targetedActivityWrapper);
						}
					}
					}
			}else{
				// The 2.0 model has no links: its activities run at once, as a 1.1 activity without targets does.
				return activityContext.getNextActivity();
			}
			// Reached only when the activity was parked.
			return null;
		}
		
		/**
		 * Without a join condition the join is an OR of the incoming links; with one, the
		 * condition decides. Returns true when the activity may run, false when it must keep
		 * waiting, and throws on a join failure.
		 */
		private boolean isTargetsEvaluated(IActivityInstructionContext activityContext, IExecutableActivity activityElement)throws BPELJoinFailureException{
			if(activityElement.getDefinition() instanceof IBPELActivity1_1){
			if(((IBPELActivity1_1)activityElement.getDefinition()).getJoinCondition()==null){
					for(IBPELTarget target:((IBPELActivity1_1)activityElement.getDefinition()).getTarget()){
					// Any incoming link already true is enough: with A=false and B=true the method
					// returns true at B.
					if(activityContext.getLinksState().getCompleteSourcesState().get(target.getLinkName())!=null&&
							(Boolean)activityContext.getLinksState().getCompleteSourcesState().get(target.getLinkName())){
						return true;
					}
				}
					// At this point no link is true. The loop ends with allTrue false only when
					// the last link it checks is false; an unknown link stops it with allTrue
					// true, so the activity keeps waiting.
					boolean allTrue = true;
					for(IBPELTarget target:((IBPELActivity1_1)activityElement.getDefinition()).getTarget()){
						allTrue = true;
						if(activityContext.getLinksState().getCompleteSourcesState().get(target.getLinkName())==null||
								(Boolean)activityContext.getLinksState().getCompleteSourcesState().get(target.getLinkName()))
							break;
						allTrue = false;
					}
					if(!allTrue){		
						// When every link is false, for example A=false and B=false, the join
						// fails.
						throw createJoinFailureException(activityContext, activityElement);
					}
					else
				return  false;
			}else if(checkJoinCondition(activityElement.getDefinition(), activityContext)){
					return true;
			}else{
				for(IBPELSource source : ((IBPELActivity1_1)activityElement.getDefinition()).getSource()){
					// A failed join condition marks the activity's own outgoing links false before
					// the failure is raised.
					activityContext.getLinksState().getCompleteSourcesState().put(source.getLinkName(), false);
				}			
				throw createJoinFailureException(activityContext, activityElement);			
			}
			}
			return false;
		}
	
		/**
		 * Builds the fault without throwing it; callers throw it themselves, and it carries the
		 * activity and the context the handler needs later.
		 */
		private BPELJoinFailureException createJoinFailureException(
				IActivityInstructionContext activityContext,
				IExecutableActivity activityElement)throws BPELJoinFailureException {
				BPELJoinFailureException failureException = new BPELJoinFailureException("bpws:joinFailure");
				failureException.setExecutableActivity(activityElement);
				failureException.setActivityInstructionContext(activityContext);
				return failureException;
		}
		
		
		/**
		 * Only a 1.1 activity with at least one source link writes anything here.
		 */
		private void addToCompletedSources(IActivityInstructionContext activityContext) {
			IBPELActivity lastActivity = activityContext.getLastActivity()
					.getDefinition();
			if (lastActivity instanceof IBPELActivity1_1&&
					((IBPELActivity1_1) lastActivity).getSource()!=null&&((IBPELActivity1_1) lastActivity).getSource().size()!=0) {
				for (IBPELSource1_1 source : ((IBPELActivity1_1) lastActivity)
						.getSource()) {
					if (source.getTransitionCondition() == null) {
						// A link with no transition condition is always true.
						activityContext.getLinksState().getCompleteSourcesState()
								.remove(source.getLinkName());
						activityContext.getLinksState().getCompleteSourcesState()
								.put(source.getLinkName(), true);
					} else {
						// Any failure or non-boolean result from the condition marks the link
						// false.
						boolean evaluateValue = evaluateTransitionCondition(source, source
								.getTransitionCondition(), activityContext);
						activityContext.getLinksState().getCompleteSourcesState()
								.put(source.getLinkName(), evaluateValue);
					}
				}
			}
			
		}
		
		// Resolve join condition against current scope context
		private boolean checkJoinCondition(IBPELActivity activity, IActivityInstructionContext context) {
			// The definition is cast to the 1.1 type unchecked; callers reach this only after
			// checking that the definition is of that type.
			String expression = ((IBPELActivity1_1) activity).getJoinCondition();
			try {
				// The activity context is the context node: bpws:getLinkStatus reads its links.
				Object resolvedValue = ExpressionUtils.evaluate(
						context, expression, activity
								.getPrefixMap(),context.getScopeContext());
				
				// A result that is a list counts only through its first element, and only if that
				// element is a Boolean.
				if (resolvedValue instanceof List
					&& ((List) resolvedValue).size() > 0) {
					Object value = ((List) resolvedValue).get(0);
					if (value instanceof Boolean) {
						return ((Boolean) value).booleanValue();
					}
				}			
				if (resolvedValue instanceof Boolean) {
					return ((Boolean) resolvedValue).booleanValue();
				}
			} catch (ExpressionResolverException e) {
				e.printStackTrace();
				// If the join condition cannot be resolved it counts as not satisfied; if it
				// gives no boolean, it counts as satisfied.
				return false;
			}
			// An empty list, a non-boolean value or a null result lets the join pass.
			return true;
		}
		
		// Resolve transition condition against current scope context
		private boolean evaluateTransitionCondition(IBPELEntity source, String expression, IActivityInstructionContext activityInstructionContext) {
			try {
				// Unlike the join condition, the scope context is the context node here as well as
				// the variable scope.
				Object resolvedValue = ExpressionUtils.evaluate(
						activityInstructionContext.getScopeContext(), expression, source.getPrefixMap(),activityInstructionContext.getScopeContext());

				if (resolvedValue instanceof List
					&& ((List) resolvedValue).size() > 0) {
					Object value = ((List) resolvedValue).get(0);
					if (value instanceof Boolean) {
						return ((Boolean) value).booleanValue();
					}
					
				}
				if (resolvedValue instanceof Boolean) {
					return ((Boolean) resolvedValue).booleanValue();
				}
			} catch (ExpressionResolverException e) {
				e.printStackTrace();
				return false;
			}
			// A result with no usable boolean makes the link false, which is the opposite of the
			// default for a join condition.
			return false;
		}
		
		
		/**
		 * Works on the parent's links state. Both the skip and the interrupt branches return the
		 * parent's last activity for the caller to run; null comes back only when there is no
		 * parent or the activity has no 1.1 definition.
		 */
		private IExecutableActivity handleJoinFailureException(
				BPELJoinFailureException joinFailure) {
			if(joinFailure.getActivityInstructionContext().getParent()!= null){
				IActivityInstructionContext activityInstructionContext = joinFailure.getActivityInstructionContext().getParent();
				IActivityElement activityElement = (IActivityElement)joinFailure.getExecutableActivity();
				if(activityElement.getDefinition() instanceof IBPELActivity1_1){
					// When this lookup reports true, the activity is skipped and the flow goes on;
					// otherwise the enclosing context is set to interrupted.
					if(BpelDomUtil.lookupJoinFailure(activityElement)){
						IExecutableActivity faultedActivity = joinFailure.getExecutableActivity();
						 for (IBPELTarget target : ((IBPELActivity1_1)faultedActivity.getDefinition()).getTarget()) {
					    	       // Entries for the skipped activity are removed so that it
					    	       // cannot be started later through one of its incoming links.
					    	       activityInstructionContext.getLinksState().getTargetedActivities().remove(target.getLinkName());
					    }
						// Dead path: the skipped activity's links are false, which may decide the
						// activities waiting on them.
						for (IBPELSource source : ((IBPELActivity1_1)faultedActivity.getDefinition()).getSource()) {
							activityInstructionContext.getLinksState().getCompleteSourcesState().put(source.getLinkName(), false);
						}
						// Targets are started from the failure's own context, which sees the false
						// links just written into the parent's links state.
						runTargets(joinFailure.getActivityInstructionContext(), (IBPELActivity1_1)faultedActivity.getDefinition());
						return 	joinFailure.getActivityInstructionContext().getParent().getLastActivity();
					}else{
						// Callers compare against this state after they call the returned
						// activity, and stop scheduling further work when it is set.
						joinFailure.getActivityInstructionContext().getParent().setExecutionEntryState(
								IActivityInstructionContext.ExecutionEntryState.S_FLOW_INTURRUPTED);
						return 	joinFailure.getActivityInstructionContext().getParent().getLastActivity();
					}
				}
			}
			return null;
		}

	
}
