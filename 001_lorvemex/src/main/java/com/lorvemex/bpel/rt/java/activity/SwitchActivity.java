/*
 * Chooses the first case whose condition evaluates to Boolean true, or else the otherwise branch,
 * and hands control to it. A flag on the scope context, keyed by the definition signature plus
 * ".EVALUATED", records that a branch was taken. The next call sees the flag, clears it and
 * returns to the parent instead of evaluating the cases again. Cases are tested in addCase order.
 * A condition that throws ExpressionResolverException is logged and treated as false.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.buffer.StorableContextBuffer;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel.activity.IBPELSwitch;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwitchActivity extends ControlActivity
{
	/**
	 * Pairs a branch activity with the condition expression that selects it.
	 */
	public class CaseActivityWrapper
	{
		IActivityElement activity;
		String condition;
	}

	protected List<CaseActivityWrapper> cases = new ArrayList<CaseActivityWrapper>();
	protected IActivityElement otherwise;

	private static Logger logger = Logger.getLogger(SwitchActivity.class.getName());
	private static final String SWITCH_CASE_EVALUATED = ".EVALUATED";

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		logger.log(300,"switch activity executed!!");
		
		// Any definition that is not an IBPELSwitch makes execute throw a RuntimeException.
		if(definition instanceof IBPELSwitch)
		{
			// True only on the call after a branch was taken. Null or false means the cases must
			// be evaluated.
			boolean caseHandled = getEvaluated(scopeContext);
			
			if (caseHandled)
			{
				//clear it
				clearEvaluated(scopeContext);
				return doReturn(parent, this, activityContext, scopeContext);
			}
			else
			{
				Iterator<CaseActivityWrapper> casesIterator = cases.iterator();

				while (casesIterator.hasNext())
				{
					CaseActivityWrapper caseActivityWrapper = (CaseActivityWrapper) casesIterator
							.next();

					logger.log(300,"Condition= " + caseActivityWrapper.condition);

					try
					{
						// The condition is evaluated against the scope context, using the
						// definition's prefix map to resolve namespace prefixes.
						Object resolvedValue = ExpressionUtils.evaluate(null, caseActivityWrapper.condition, getDefinition()
								.getPrefixMap(), scopeContext);

						if (resolvedValue == null)
							logger.log(1000, "The switch case returned null:"
									+ caseActivityWrapper.condition);
						
						logger.log(300,"Condition result= " + resolvedValue);
						
						// Only a Boolean true selects the case. A null, a false, or a non-Boolean
						// result such as the string "true" moves on to the next case.
						if ((resolvedValue instanceof Boolean) && (Boolean) resolvedValue)
						{
							caseHandled = (Boolean) resolvedValue;
							setEvaluated(caseHandled, scopeContext);
							logger.log(300,"switch activity, case:" + caseActivityWrapper.condition);
							return doReturn(caseActivityWrapper.activity, this, activityContext, scopeContext);
						}
					}
					catch (ExpressionResolverException e)
					{
						// The failing case is skipped and the loop goes on to the next one.
						logger.log(1000, StorableContextBuffer.class.getSimpleName() + ":" + e.getMessage());
					}
				}
				// caseHandled is still false at this point, because a matching case has already
				// returned. When an otherwise branch exists it is therefore taken, and the flag is
				// set so the next call goes to the parent.
				if (!caseHandled &&  otherwise != null)
				{
					logger.log(300,"switch activity, otherwise.");
					setEvaluated(true,scopeContext);
					return doReturn(otherwise, this, activityContext, scopeContext);
				}
				else
				{
					// Neither a case nor an otherwise branch is taken, so no flag is set and
					// control goes straight to the parent.
					return doReturn(parent, this, activityContext, scopeContext);
				}
			}
		}
		else
			throw new RuntimeException("Activity is not supported here");
	}
	
	private void clearEvaluated(IScopeContext scopeContext)
	{
		// Storing null resets the flag, because getEvaluated reads null as false.
		scopeContext.setAttribute(definition.getSignature() + SWITCH_CASE_EVALUATED, null);
	}
	
	private void setEvaluated(boolean caseHandled, IScopeContext scopeContext)
	{
		scopeContext.setAttribute(definition.getSignature() + SWITCH_CASE_EVALUATED, caseHandled);
	}
	
	private boolean getEvaluated(IScopeContext scopeContext)
	{
		Boolean evaluated = (Boolean) scopeContext.getAttribute(definition.getSignature() + SWITCH_CASE_EVALUATED);
		
		if (evaluated == null)
			return false;
		else
			return evaluated;
	}

	public void addCase(IActivityElement cell, String condition)
	{
		CaseActivityWrapper caseActivityWrapper = new CaseActivityWrapper();
		caseActivityWrapper.activity = cell;
		caseActivityWrapper.condition = condition;
		cases.add(caseActivityWrapper);
	}
	
	public IActivityElement getOtherwise()
	{
		return otherwise;
	}

	public void setOtherwise(IActivityElement otherwise)
	{
		this.otherwise = otherwise;
	}
}
