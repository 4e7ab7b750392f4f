/*
 * Forces the context cache to back up, in this order, the current activity context, its scope
 * context, the process context of that scope, every variable of the scope and the cache's executor
 * context. Control then returns to the parent through doReturn.
 */
package com.lorvemex.bpel.rt.java.activity.custom;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.utilities.Logger;

import java.util.Iterator;
import java.util.Map;

/**
 * Executes a backup.
 */
public class BackupActivity extends Activity {

	private static Logger logger = Logger
			.getLogger(BackupActivity.class.getName());

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvemex.bpel.rt.java.activity.Activity#execute(com.lorvemex.bpel.rt
	 * .context.IActivityInstructionContext,
	 * com.lorvemex.bpel.rt.context.IScopeContext)
	 */
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext,
			IScopeContext scopeContext) {
		logger.log(300, "backup activity");
		// The activity and scope contexts are added to the cache before their backup is forced;
		// the process context, variables and executor context are backed up without an add call.
		ContextCache.getInstance().addActivityInstructionContext(activityContext);
		
		ContextCache.getInstance().forceBackup(activityContext);

		
		ContextCache.getInstance().addScopeContext(scopeContext);
		ContextCache.getInstance().forceBackup(scopeContext);
		
		IProcessContext processContext = scopeContext.getProcessContext();
		ContextCache.getInstance().forceBackup(processContext);

		Map<String, IBPELVariableImpl> variableMap = scopeContext.getVariables();
		
		// Each key is looked up in the map again; an empty variable map backs up no variables.
		Iterator <String> iter = variableMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			IBPELVariableImpl variable = variableMap.get(key);
			ContextCache.getInstance().forceBackup(variable);
		}
		
		// The executor context is taken from the cache itself, not from the scope or activity
		// context.
		IBpelExecutorContext bpelExecutorContext = ContextCache.getInstance().getExecutorContext();
		
		ContextCache.getInstance().forceBackup(bpelExecutorContext);
		
		return doReturn(parent, this, activityContext, scopeContext);
	}
}
