package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;

/**
 * Handlers for Copy subcommands.
 * 
 *
 */
public interface ICopyHandler {

    /**
     * Perform the copy. Throws runtime exception if data cannot be copied.
     * If data cannot be copied but the activity can be ignored, an implementation
     * may choose not to throw an exception.
     * 
     * @param assign
     * @param copy
     * @param scopeContext
     * @throws BPELRuntimeException
     */
    public void handleCopy(IBPELAssign assign, IBPELCopy copy, IScopeContext scopeContext)
                throws BPELRuntimeException;
    
}
