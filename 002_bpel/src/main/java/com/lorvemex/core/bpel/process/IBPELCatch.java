package com.lorvemex.core.bpel.process;

import javax.xml.namespace.QName;

/**
 * A fault handler for one fault.
 */
public interface IBPELCatch extends IBPELActivityOrCompensateContainer {

    /**
     * Returns the fault caught.
     */
    QName getFaultName();

    /**
     * Sets the fault caught.
     */
    void setFaultName(QName faultName);

    /**
     * Returns the variable taking the fault data, or null.
     */
    String getFaultVariable();
}
