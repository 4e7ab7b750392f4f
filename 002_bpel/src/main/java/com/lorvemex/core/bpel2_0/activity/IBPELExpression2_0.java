package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.List;

/**
 * A BPEL 2.0 expression element (condition, for, until...): mixed content whose text is the
 * expression.
 */
public interface IBPELExpression2_0 extends IBPELExtensibleElements {

    /**
     * Returns the content: text as String, elements as DOM elements.
     */
    List<Object> getContent();
}
