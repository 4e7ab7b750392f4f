package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;

/**
 * Interface for Copy subcommands such as copy TO variable,
 * which set/write data to the BPEL variable.
 * 
 *
 */
public interface ICopyToHandler {

    /**
     * Write to the variable. This method will not be called
     * if the assign is ignored.
     * 
     * @param assign
     * @param copy
     * @param scopeContext
     * @param toVariable
     */
    public void copy(IBPELAssign assign
                , IBPELCopy copy
                , IScopeContext scopeContext
                , Object toVariable) 
            throws BPELRuntimeException;
    
}
