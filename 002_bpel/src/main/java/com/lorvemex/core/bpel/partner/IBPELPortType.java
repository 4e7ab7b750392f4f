package com.lorvemex.core.bpel.partner;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * The port type of a partner link type role.
 */
public interface IBPELPortType extends IBPELExtensibleElements {
}
