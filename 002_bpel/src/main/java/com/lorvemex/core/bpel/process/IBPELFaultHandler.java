package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * The fault handlers of a scope.
 */
public interface IBPELFaultHandler extends IBPELExtensibleElements {
}
