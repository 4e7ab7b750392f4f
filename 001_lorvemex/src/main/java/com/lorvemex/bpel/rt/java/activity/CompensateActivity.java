package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.states.LiveCompensateScopeActivityState;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

		// One child scope's handler per call, the last started first; each handler comes back
		// here when done (S_COMPENSATE_EXIT), and the next call takes the next child.
		if(scopeContext.getChildScopeContext() != null){
			List<IScopeContext> childScopes = new ArrayList<IScopeContext>(scopeContext.getChildScopeContext());
			Collections.reverse(childScopes);
			for(IScopeContext childScope : childScopes){
				Boolean hasRun = liveCompensateScopeActivityState.getChildScopeContextAlreadyRun().get(childScope.getDefinition().getSignature());
				// A null entry means this child was never compensated.
				if(hasRun != null && hasRun){
					continue;//Child scope already run
				}

				IActivityElement childScopeActivity = BpelDomUtil.getExcecutableActivityBySignature(childScope.getDefinition().getSignature(), activityContext.getScopeContext().getProcessContext().getProcessName());
				IActivityElement compensateActivity = ((BaseScopeActivity) childScopeActivity).getCompensationHandler().getActivityElement();
				// The handler's parent is set to this activity so control comes back here
				// afterwards.
				compensateActivity.setParent(this);
				// Marked before dispatch, so the call on the handler's return skips this child.
				liveCompensateScopeActivityState.getChildScopeContextAlreadyRun().put(childScope.getDefinition().getSignature(), true);
				// The handler runs in its scope's context; S_COMPENSATE_EXIT returns to its parent.
				activityContext.setScopeContext(childScope);
				return doReturn(compensateActivity, this /* previous */, activityContext, IActivityInstructionContext.ExecutionExitState.S_COMPENSATE_ENTRY);
			}
		}
		// Every child scope is compensated; cleared for a next compensate.
		scopeContext.setAttribute(definition.getSignature(), null);
		return doReturn(parent, this /* previous */, activityContext, scopeContext);
	}
}
