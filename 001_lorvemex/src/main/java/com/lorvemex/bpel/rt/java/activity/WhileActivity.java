/*
 * Loop control for a while activity. Each call evaluates the condition. If it is true, control
 * goes to the first child; if false, control goes to the parent. The loop repeats only when
 * execute is called again after the child finishes. An expression that cannot be resolved makes
 * the activity fail through doFail.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel1_1.activity.IBPELWhile1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELWhile2_0;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.List;

public class WhileActivity extends ControlActivity
{
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		try
		{
			boolean conditionMet = isConditionMet(scopeContext);
			
			if(conditionMet)
			{
				List<IActivityElement> children = getChildren();
				
				if(children.size() > 0)
				{
					IActivityElement child = children.get(0);
					return doReturn(child, this, activityContext, scopeContext);
				}
				else
				{
					return doReturn(this, parent, activityContext, scopeContext);
				}
			}
			else
			{
				return doReturn(parent, this, activityContext, scopeContext);
			}
		}
		catch(ExpressionResolverException e)
		{
			return doFail(activityContext);
		}
	}

	/**
	 * Reads the condition as a string from a 1.1 definition, or from the first content item of a
	 * 2.0 definition. If the definition is neither, the condition passed to evaluate is null. Any
	 * result other than a Boolean counts as false, so a result such as the string "true" ends the
	 * loop.
	 */
	public boolean isConditionMet(IScopeContext scopeContext) throws ExpressionResolverException
	{
		String condition = null;
		
		if (definition instanceof IBPELWhile1_1)
		{
			IBPELWhile1_1 sourceWhileDef = (IBPELWhile1_1) definition;
	
			condition = sourceWhileDef.getCondition();
		}
		
		if (definition instanceof IBPELWhile2_0)
		{
			IBPELWhile2_0 sourceWhileDef = (IBPELWhile2_0) definition;
			
			// This throws ClassCastException when the first content item is not a String, and
			// IndexOutOfBoundsException when the content is empty.
			condition = (String) sourceWhileDef.getCondition().getContent().get(0);
		}

		Object resolvedValue = ExpressionUtils.evaluate(null, condition, getDefinition().getPrefixMap(), scopeContext);
		if(resolvedValue instanceof Boolean)
		{
			return (Boolean)resolvedValue;
		}
		
		return false;
	}
}
