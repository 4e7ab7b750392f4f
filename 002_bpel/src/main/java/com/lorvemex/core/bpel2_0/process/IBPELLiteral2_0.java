package com.lorvemex.core.bpel2_0.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.List;

/**
 * The literal of a BPEL 2.0 from-spec.
 */
public interface IBPELLiteral2_0 extends IBPELExtensibleElements {

    /**
     * Returns the content: text as String, elements as DOM elements.
     */
    List<Object> getContent();
}
