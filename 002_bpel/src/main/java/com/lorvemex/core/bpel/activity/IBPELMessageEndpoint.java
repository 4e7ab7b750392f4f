package com.lorvemex.core.bpel.activity;

import javax.xml.namespace.QName;

/**
 * An element that receives a message on a partner link operation.
 */
public interface IBPELMessageEndpoint extends IBPELExtensibleElements {

    /**
     * Returns the partner link name.
     */
    String getPartnerLink();

    /**
     * Returns the operation name.
     */
    String getOperation();

    /**
     * Returns the port type.
     */
    QName getPortType();

    /**
     * Returns the variable that takes the message.
     */
    String getVariable();

    /**
     * Returns the correlations, or null.
     */
    IBPELCorrelations getCorrelations();
}
