package com.lorvemex.core.bpel2_0.varprop;

import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;
import com.lorvemex.core.bpel2_0.IBPELQuery;

/**
 * A BPEL 2.0 property alias.
 */
public interface IVariablePropertyAlias2_0 extends IVariablePropertyAlias {

    /**
     * Returns the query, or null.
     */
    IBPELQuery getQuery();
}
