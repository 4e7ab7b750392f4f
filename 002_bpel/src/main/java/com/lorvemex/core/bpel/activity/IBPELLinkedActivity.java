package com.lorvemex.core.bpel.activity;

import javax.xml.namespace.QName;

/**
 * A basic activity bound to a partner link operation.
 */
public interface IBPELLinkedActivity extends IBPELBasicActivity {

    /**
     * Returns the partner link name.
     */
    String getPartnerLink();

    /**
     * Returns the port type.
     */
    QName getPortType();

    /**
     * Returns the operation name.
     */
    String getOperation();
}
