package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel2_0.IBPELQuery;
import com.lorvemex.core.bpel2_0.process.IBPELLiteral2_0;

import java.util.List;

/**
 * A BPEL 2.0 from-spec.
 */
public interface IBPELCopyFrom2_0 extends IBPELCopyFrom {

    /**
     * Returns the content: the expression text as String, or a literal or query element.
     */
    List<Object> getContent();

    /**
     * Returns the literal of the content, or null.
     */
    IBPELLiteral2_0 getLiteral2();

    /**
     * Returns the query of the content, or null.
     */
    IBPELQuery getQuery();
}
