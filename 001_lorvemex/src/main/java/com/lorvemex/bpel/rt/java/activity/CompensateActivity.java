package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.DefaultProcessInstanceContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.states.LiveCompensateScopeActivityState;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

public class CompensateActivity extends Activity 
{
	private static Logger logger = Logger.getLogger(CompensateActivity.class);
	public CompensateActivity() {}

	@Override
	@SuppressWarnings("unchecked")
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext) {
		// State is keyed by this definition's signature in the scope, so it survives each re-entry
		// of execute while compensation handlers run.
		LiveCompensateScopeActivityState liveCompensateScopeActivityState = (LiveCompensateScopeActivityState) scopeContext.getAttribute(definition.getSignature());
		if(liveCompensateScopeActivityState == null){
			liveCompensateScopeActivityState = new LiveCompensateScopeActivityState();
			scopeContext.setAttribute(definition.getSignature(), liveCompensateScopeActivityState);
		}

		// Stays true only if every child scope was already compensated; a null child list also
		// counts as all done.
		boolean hasAllCompleted = true;
		
		if(scopeContext.getChildScopeContext() != null){
			for(IScopeContext childScope : scopeContext.getChildScopeContext()){
				Boolean hasRun = liveCompensateScopeActivityState.getChildScopeContextAlreadyRun().get(childScope.getDefinition().getSignature());
				// A null entry means this child was never compensated.
				if(hasRun != null && hasRun){
					continue;//Child scope already run
				}
				hasAllCompleted = false;

				IActivityElement childScopeActivity = BpelDomUtil.getExcecutableActivityBySignature(childScope.getDefinition().getSignature(), activityContext.getScopeContext().getProcessContext().getProcessName());
				IActivityElement compensateActivity = ((BaseScopeActivity) childScopeActivity).getCompensationHandler().getActivityElement();
				// The handler's parent is set to this activity so control comes back here
				// afterwards.
				compensateActivity.setParent(this);
				doReturn(compensateActivity, this /* previous */, activityContext, IActivityInstructionContext.ExecutionExitState.S_COMPENSATE_ENTRY);
				// Marked after dispatch, so a later call skips this child.
				liveCompensateScopeActivityState.getChildScopeContextAlreadyRun().put(childScope.getDefinition().getSignature(), true);
			}
		}
		if(hasAllCompleted){
			return doReturn(parent, this /* previous */, activityContext, scopeContext);
		} else {
			if(!(scopeContext instanceof DefaultProcessInstanceContext)){
				logger.log(1000, "Unexpected failure!!");
			}
			return doReturn(parent, this /* previous */, activityContext, scopeContext); 
		}
	}
}
