package com.lorvemex.core.bpel1_1.varprop;

import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;

/**
 * A property alias whose query is a plain XPath string, as BPEL 1.1 declares it in the
 * {@code query} attribute.
 */
public interface IVariablePropertyAlias1_1 extends IVariablePropertyAlias {

    /**
     * Returns the query applied to the part, element or type value, or null when there is none.
     */
    String getQuery();
}
