/*
 * Runs its child activities one per call, in the order they were added. Progress is kept in a
 * LiveSequenceActivityState stored on the scope context under the definition's signature. Each
 * call marks the first child not yet run and hands control to that child through doReturn. Once
 * every child is marked, a call clears the marks and returns to the parent, so the sequence only
 * advances when execute is called again.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.states.LiveSequenceActivityState;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

import java.util.LinkedList;
import java.util.List;

public class SequenceActivity extends Activity
{
	private static Logger logger = Logger.getLogger(SequenceActivity.class.getName());
		
	/**
	 * Children in addActivity order, which is also the order they run in.
	 */
	List<IExecutableActivity> activities = new LinkedList<IExecutableActivity>();
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		// A null state means this is the first call for this sequence in the scope, so the state
		// is created and stored before any child is picked.
		LiveSequenceActivityState liveSequenceActivityState = (LiveSequenceActivityState) scopeContext.getAttribute(getDefinition().getSignature());
		
		if (liveSequenceActivityState == null)
		{
			logger.log(300, "Entering Sequence : " + getDefinition().getName());
			
			liveSequenceActivityState = new LiveSequenceActivityState();
			
			scopeContext.setAttribute(getDefinition().getSignature(), liveSequenceActivityState);
		}
		
		boolean hasAllCompleted = true;
		
		for (IExecutableActivity activity : activities)
		{
			// A missing or false entry means the child has not run yet. With children A, B and C,
			// calls one to three run A, B and C, and call four finds all three marked.
			Boolean hasRun = (Boolean) liveSequenceActivityState.getActivitiesAlreadyRun().get(activity.getDefinition().getSignature());
			
			if (hasRun == null || hasRun == false)
			{
				hasAllCompleted = false;
				
				//run the first incomplete activity
				liveSequenceActivityState.getActivitiesAlreadyRun().put(activity.getDefinition().getSignature(), true);
				return doReturn(activity, this, activityContext, scopeContext);
			}
		}
		
		if (hasAllCompleted)
		{
			logger.log(300, "Leaving Sequence : " + getDefinition().getName());
			
			// Clearing the marks lets a later entry into this sequence start again from the first
			// child instead of going straight back to the parent.
			liveSequenceActivityState.getActivitiesAlreadyRun().clear();
			
			return doReturn(parent, this, activityContext, scopeContext);
		}
		
		logger.log(1000, "Unexpected failure in running the sequence '" + getDefinition().getName() + "'.");
		return doReturn(parent, this, activityContext, scopeContext);
	}
	
	public void addActivity(IExecutableActivity executableActivity)
	{
		activities.add(executableActivity);
	}
}
