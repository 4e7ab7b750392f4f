package com.lorvemex.core.bpel.activity;

import javax.xml.namespace.QName;

/**
 * The reply activity.
 */
public interface IBPELReply extends IBPELLinkedActivity {

    /**
     * Returns the fault replied, or null.
     */
    QName getFaultName();

    /**
     * Returns the variable sent.
     */
    String getVariable();
}
