package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import java.util.List;

/**
 * A BPEL 1.1 from-spec.
 */
public interface IBPELCopyFrom1_1 extends IBPELCopyFrom {

    /**
     * Returns the endpoint reference kind, or null.
     */
    String getEndpointReference();

    /**
     * Returns the expression, or null.
     */
    String getExpression();

    /**
     * Tells whether the from-spec is opaque.
     */
    boolean isOpaque();

    /**
     * Returns the query, or null.
     */
    String getQuery();

    /**
     * Returns the partner link name, or null.
     */
    String getPartnerLink();

    /**
     * Returns the literal content.
     */
    List<String> getLiteral();
}
