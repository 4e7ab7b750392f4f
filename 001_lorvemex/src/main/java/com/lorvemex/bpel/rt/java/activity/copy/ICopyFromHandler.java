package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;

/**
 * Interface for copy commands that do not update the BPEL variable.
 * Copies from copy command sources.
 * 
 *
 */
public interface ICopyFromHandler {

    /**
     * Read from the source.
     * 
     * @param assign
     * @param copy
     * @param scopeContext
     */
    public Object read(IBPELAssign assign, IBPELCopy copy, IScopeContext scopeContext)
                throws BPELRuntimeException;
    
}
