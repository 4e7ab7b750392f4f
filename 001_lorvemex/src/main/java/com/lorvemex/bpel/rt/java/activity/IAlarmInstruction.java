/*
 * Scheduled, storable stateful instruction for an alarm that carries process name, version and
 * definition signature, gives its firing date, and links to runtime and scope contexts.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.core.executor.IScheduledStatefulInstruction;

import java.util.Date;

public interface IAlarmInstruction extends IScheduledStatefulInstruction, IStorableContext 
{
	public void setProcessName(String processName);
	public void setProcessVersion(String processVersion);
	public void setDefintionSignature(String defSignature);
	
	public Date getFutureDate();
	public String getRuntimeContextId();
	public String getScopeContextId();
	public void setScopeContextId(String scopeContextId);
}
