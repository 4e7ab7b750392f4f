/*
 * Plain holder for an event handler: it pairs an onMessage event definition with the scope context
 * it runs in and the activity to run. It has no logic of its own, and each field stays null until
 * its setter is called.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.core.bpel.activity.IBPELOnMessage;

public class EventHandlerContext {

  private IScopeContext scopeContext;
  private IBPELOnMessage onMessage;
  private IExecutableActivity activityToExecute = null;

  public EventHandlerContext() {

  }

  public IExecutableActivity getActivityToExecute() {
    return activityToExecute;
  }

  public void setActivityToExecute(IExecutableActivity activityToExecute) {
    this.activityToExecute = activityToExecute;
  }

  public IBPELOnMessage getOnMessage() {
    return onMessage;
  }

  public void setOnMessage(IBPELOnMessage onMessage) {
    this.onMessage = onMessage;
  }

  public IScopeContext getScopeContext() {
    return scopeContext;
  }

  public void setScopeContext(IScopeContext scopeContext) {
    this.scopeContext = scopeContext;
  }


}
