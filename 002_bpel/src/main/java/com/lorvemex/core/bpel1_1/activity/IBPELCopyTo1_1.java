package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import javax.xml.namespace.QName;

/**
 * A BPEL 1.1 to-spec.
 */
public interface IBPELCopyTo1_1 extends IBPELCopyTo {

    /**
     * Returns the query, or null.
     */
    String getQuery();

    /**
     * Returns the property, or null.
     */
    QName getProperty();
}
