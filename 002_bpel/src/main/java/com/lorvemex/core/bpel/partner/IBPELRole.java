package com.lorvemex.core.bpel.partner;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * A role of a partner link type.
 */
public interface IBPELRole extends IBPELExtensibleElements {
}
