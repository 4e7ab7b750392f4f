package com.lorvemex.core.bpel.activity;

import javax.xml.namespace.QName;

/**
 * The throw activity.
 */
public interface IBPELThrow extends IBPELBasicActivity {

    /**
     * Returns the fault thrown.
     */
    QName getFaultName();

    /**
     * Sets the fault thrown.
     */
    void setFaultName(QName faultName);

    /**
     * Returns the variable holding the fault data, or null.
     */
    String getFaultVariable();
}
