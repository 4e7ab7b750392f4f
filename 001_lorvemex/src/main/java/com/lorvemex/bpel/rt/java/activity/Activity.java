/*
 * Base of the runtime activities, which are arranged as a tree through parent and children links.
 * The public execute casts the runtime context, pushes the module context of the scope's process,
 * and hands over to the subclass's execute with the activity and scope contexts. The doReturn,
 * doSuspend and doFail helpers record the last activity, next activity and exit state on the
 * activity context, then turn the exit state into a success or failed result.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.executor.ExecutionResult;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all executable activities
 * 
 */
public abstract class Activity implements IActivityElement {
	private final static Logger logger = Logger.getLogger(Activity.class);

	protected String activityUUID = null;

	/**
	 * Stays null until the first addChild, so getChildren returns null for a leaf.
	 */
	protected List<IActivityElement> children; // no need to construct if we
												// don't get any children

	protected IActivityElement parent;
	protected IBPELActivity definition;

	public List<IActivityElement> getChildren() {
		return children;
	}

	public void addChild(IActivityElement activityElement) {
		if (children == null) {
			children = new ArrayList<IActivityElement>();
		}
		children.add(activityElement);
	}

	public IActivityElement getParent() {
		return parent;
	}

	public void setParent(IActivityElement parent) {
		this.parent = parent;
	}

	public IBPELActivity getDefinition() {
		return definition;
	}

	public void setDefinition(IBPELActivity definition) {
		this.definition = definition;
	}

	public IExecutionResult execute(IRuntimeContext runtimeContext, IExecutionState executionState) {
		boolean moduleContextPushed = false;
		try {
			// The runtime context must be an IActivityInstructionContext. The module context of
			// the scope's process is pushed so the subclass runs inside it, and the finally block
			// pops it again once pushed.
			IActivityInstructionContext activityContext = (IActivityInstructionContext) runtimeContext;

			IScopeContext scopeContext = activityContext.getScopeContext();
			// If the scope context or its process context is null here, the resulting exception is
			// wrapped by the catch below.
			ModuleContext.pushModuleContext(scopeContext.getProcessContext().getModuleContext());
			moduleContextPushed = true;
			return execute(activityContext, scopeContext);
		} catch (Exception e) {
			// Every exception, including a failed cast of the runtime context, is logged and
			// rethrown wrapped in an unchecked RuntimeException.
			logger.log(1000, "Unexpected Error running activity", e);
			throw new RuntimeException(e);
		} finally {
			// The flag pairs the pop with a successful push, so a failure before the push does not
			// pop a module context that someone else pushed.
			if (moduleContextPushed) {
				ModuleContext.popModuleContext();
			}
		}
	}

	public void forcedTerminate(IRuntimeContext runtimeContext) {

	}

	/**
	 * 
	 * @param activityContext
	 * @param scopeContext
	 * @return
	 */
	protected abstract IExecutionResult execute(IActivityInstructionContext activityContext,
			IScopeContext scopeContext);

	/**
	 * @return Returns the enclosing ScopeActivity or ProcessActivity for this
	 *         Activity.
	 */
	public BaseScopeActivity getEnclosingScope() {
		// Walks up the parent chain one level per call. Every parent below the nearest
		// ScopeActivity or ProcessActivity must be an Activity.
		if (parent instanceof ScopeActivity) {
			return (ScopeActivity) parent;
		} else if (parent instanceof ProcessActivity) {
			return (ProcessActivity) parent;
		} else
			return ((Activity) parent).getEnclosingScope();
	}

	/**
	 * helper
	 * 
	 * @param nextActivity
	 * @param previousActivity
	 * @param activityContext
	 * @param scopeContext
	 * @return
	 */
	protected IExecutionResult doReturn(IExecutableActivity nextActivity, IExecutableActivity previousActivity,
			IActivityInstructionContext activityContext, IScopeContext scopeContext) {
		// Uses S_OK as the exit state, so this overload always returns success.
		return doReturn(nextActivity, previousActivity, activityContext,
				IActivityInstructionContext.ExecutionExitState.S_OK);
	}

	/**
	 * helper
	 * 
	 * @param nextActivity
	 * @param previousActivity
	 * @param activityContext
	 * @param exitState
	 * @return
	 */
	protected IExecutionResult doReturn(IExecutableActivity nextActivity, IExecutableActivity previousActivity,
			IActivityInstructionContext activityContext, IActivityInstructionContext.ExecutionExitState exitState) {
		activityContext.setLastActivity(previousActivity);
		activityContext.setNextActivity(nextActivity);
		activityContext.setExecutionExitState(exitState);

		// Only E_FAIL gives a failed result; every other exit state counts as success.
		switch (exitState) {
		case E_FAIL:
			return failedResult();
		default:
			return successResult();
		}
	}

	/**
	 * helper
	 * 
	 * @param exitState
	 * @param activityContext
	 * @return
	 */
	protected IExecutionResult doSuspend(IActivityInstructionContext.ExecutionExitState exitState,
			IActivityInstructionContext activityContext) {
		activityContext.setLastActivity(this);
		// Setting this activity as both last and next means that an instruction later built from
		// the context's next activity, as JavaInstructionFactory does when given no activity, runs
		// this activity again.
		activityContext.setNextActivity(this);
		activityContext.setExecutionExitState(exitState);

		switch (exitState) {
		case E_FAIL:
			return failedResult();
		default:
			return successResult();
		}
	}

	/**
	 * helper
	 * 
	 * @param activityContext
	 * @return
	 */
	protected IExecutionResult doFail(IActivityInstructionContext activityContext) {
		activityContext.setLastActivity(this);
		// Clearing the next activity leaves the context with nothing to continue with, so
		// JavaInstructionFactory returns null for it when given no activity.
		activityContext.setNextActivity(null);
		activityContext.setExecutionExitState(IActivityInstructionContext.ExecutionExitState.E_FAIL);
		return failedResult();
	}

	/**
	 * helper
	 * 
	 * @return
	 */
	protected IExecutionResult successResult() {
		return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
	}

	/**
	 * helper
	 * 
	 * @return
	 */
	protected IExecutionResult failedResult() {
		return new ExecutionResult(ExecutionResult.EXECUTION_FAILED);
	}
}
