package com.lorvemex.core.bpel1_1.process;

import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELEventHandlers;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;

/**
 * The BPEL 1.1 scope activity.
 */
public interface IBPELScope1_1 extends IBPELScope, IBPELActivity1_1 {

    /**
     * Returns the fault handlers, or null.
     */
    IBPELFaultHandlers1_1 getFaultHandlers();

    /**
     * Returns the event handlers, or null.
     */
    IBPELEventHandlers getEventHandlers();

    /**
     * Returns the compensation handler, or null.
     */
    IBPELCompensationHandler getCompensationHandler();

    /**
     * Sets the compensation handler.
     */
    void setCompensationHandler(IBPELCompensationHandler value);

    /**
     * Tells whether variable access is serializable.
     */
    boolean isVariableAccessSerializable();
}
