/*
 * Evaluates an if, else-if, else chain and hands control to the first branch whose condition
 * resolves to Boolean true, else to the else branch, else back to the parent. The same execute
 * call serves both entry and return: when the last activity is one of its own branches, it just
 * returns to the parent. Each condition is read as the first content string of its expression and
 * must resolve to a Boolean; anything else, like a resolver error, fails the activity through
 * doFail.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.core.bpel2_0.activity.IBPELBooleanExpr2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELExpression2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELIf2_0;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IfActivity extends ControlActivity 
{
	private static Logger logger = Logger.getLogger(IfActivity.class.getName());
	//structure

	protected IActivityElement activity; // single activity or scope here
	/**
	 * Kept in insertion order; the first else-if whose condition is true wins, so the order of
	 * addElseIf calls sets the order of evaluation.
	 */
	protected List<ElseIfActivityWrapper> elseIfs = new ArrayList<ElseIfActivityWrapper>();

	protected IActivityElement _else;

	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext) {
		// Detects a return from a branch by signature: if the previous activity is the then child,
		// any else-if child or the else child, the if is finished. On a first entry the previous
		// activity is some other activity, so no signature matches.
		if(isChildActivity(activityContext.getLastActivity().getDefinition().getSignature())){
			logger.log(300, "Leaving 'if' after execution");
			return doReturn(parent, this /* previous */, activityContext, scopeContext);
		}

		logger.log(300, "Entering 'if' (name='" + getDefinition().getName() + "')");
		try{

			boolean conditionMet = false;
			IBPELIf2_0 _ifSourcePointer = (IBPELIf2_0)super.definition ;
			// we understand that there will be just one Condition
			String _ifcondition = (String)_ifSourcePointer.getCondition().getContent().get(0);
			conditionMet =evaluateCondition(_ifcondition, scopeContext);
			logger.log(300, "'if' condition '" + _ifcondition + "' evaluated to " + conditionMet);
			if (conditionMet) {				
				if (activity != null) {
					
					return doReturn(activity, this, activityContext, scopeContext);
				} else {
					logger.log(1000, "'if' statement doesn't have a child to execute!! (name='" + getDefinition().getName() + "')");
					return doReturn(parent, this /* previous */, activityContext, scopeContext);
				}
			} else { // process elseIfs
				Iterator<ElseIfActivityWrapper> elseIfIterator = elseIfs.iterator();

				while (!conditionMet && elseIfIterator.hasNext()) {

					ElseIfActivityWrapper elseIfActivityWrapper = elseIfIterator.next();
					String expression= null;

					IBPELExpression2_0 expression2_0 = (IBPELExpression2_0) elseIfActivityWrapper.condition;

					// An else-if whose expression has no content is skipped as if it were false.
					if (expression2_0.getContent() != null && expression2_0.getContent().size() > 0){
						expression = (String) expression2_0.getContent().get(0);
					} else {
						continue;
					}
					conditionMet = evaluateCondition(expression, scopeContext);
					logger.log(300, "'elseIf' condition '" + elseIfActivityWrapper.condition + "' evaluated to " + conditionMet);

					if (conditionMet) {
						return doReturn(elseIfActivityWrapper.activity, this, activityContext, scopeContext);
					}
				}

				// Reached only after every else-if was false or empty, since a true one has
				// already returned.
				if (!conditionMet && _else != null) {
					logger.log(300, "none of the conditions evaluated to true, falling through to 'else'");
					return doReturn(_else, this /* previous */, activityContext, scopeContext);
				} else {
					logger.log(300, "Leaving 'if' since none of the conditions evaluated to true and there is no else clause");
					return doReturn(parent, this /* previous */, activityContext, scopeContext);
				}
			}

		}catch(ExpressionResolverException e){
			// Both a resolver error and a non-Boolean result land here; no current fault is set on
			// the context before failing.
			logger.log(1000, "Expression evaluation failed!!" , e);
			return  doFail(activityContext);
		}
	}

	/**
	 * Trims the expression, evaluates it against the scope with the definition's prefix map, and
	 * accepts only a Boolean result; for example a String "true" still throws.
	 */
	private Boolean evaluateCondition(String expression, IScopeContext scopeContext) throws ExpressionResolverException {
		Object resolvedValue; 

		expression = expression != null ? expression.trim() : null;

		resolvedValue = (Object) ExpressionUtils.evaluate(null, expression, getDefinition().getPrefixMap(), scopeContext);
				

		if (resolvedValue instanceof Boolean) {
			return (Boolean) resolvedValue;
		} else {
			throw new ExpressionResolverException("Condition expression '" + expression + "' did not return a Boolean value!!");
		}
	}

	/**
	 *
	 * @param activity
	 */
	public void addElseIf(IActivityElement activity, IBPELBooleanExpr2_0 condition) 
	{
		ElseIfActivityWrapper elseIfActivityWrapper = new ElseIfActivityWrapper();
		elseIfActivityWrapper.activity = activity;
		elseIfActivityWrapper.condition = condition;
		elseIfs.add(elseIfActivityWrapper);
	}

	/**
	 *
	 * @return the else activity
	 */
	public IActivityElement getElse()
	{
		return _else;
	}

	/**
	 * @param _else sets the _else
	 */
	public void setElse(IActivityElement _else)
	{
		this._else = _else;
	}

	/**
	 * Private class to wrap the ElseIf data structure.
	 *
	 *
	 */
	private class ElseIfActivityWrapper 
	{
		/**
		 * Branch run when its condition is the first to resolve true.
		 */
		IActivityElement activity;
		IBPELBooleanExpr2_0 condition;

	}

	/**
	 * @return the activity
	 */
	public IActivityElement getActivity() {
		return activity;
	}

	/**
	 * @param activity the activity to set
	 */
	public void setActivity(IActivityElement activity) {
		this.activity = activity;
	}


	private boolean isChildActivity(String signature) {
		if(activity != null && activity.getDefinition().getSignature().equals(signature)) return true;
		for(ElseIfActivityWrapper elseIf : elseIfs){
			// Each else-if is expected to carry a non-null activity; the then and else branches
			// are null-checked instead.
			if(elseIf.activity.getDefinition().getSignature().equals(signature)) return true;
		}
		if(_else != null && _else.getDefinition().getSignature().equals(signature)) return true;

		return false;
	}
}
