/*
 * A scope context for one process instance, bound to its process context afterwards.
 */
package com.lorvemex.bpel.rt.context;

public interface IProcessInstanceContext extends IScopeContext {

    public void setProcessContext(IProcessContext processContext);

}
