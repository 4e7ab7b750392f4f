package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.context.IStorableContext;
import com.lorvemex.core.bpel.process.IBPELVariable;

/**
 * Defines operations that <code>IBPELVariableImpl</code> should implement.
 *
 */
public interface IBPELVariableImpl extends IStorableContext {

    /**
     * @return the definition
     */
    public IBPELVariable getDefinition();


    /**
     * @param definition the definition to set
     */
    public void setDefinition(IBPELVariable definition);

    /**
     * The factory copies these from the process context. Implementations use the pair to find that
     * cached context again.
     */
    public void setProcessName(String processName);

    public void setProcessVersion(String processVersion);

    public String getProcessName();

    public String getProcessVersion();

}
