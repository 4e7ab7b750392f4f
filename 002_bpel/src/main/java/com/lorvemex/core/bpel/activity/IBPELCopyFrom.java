package com.lorvemex.core.bpel.activity;

import javax.xml.namespace.QName;

/**
 * The from-spec of a copy.
 */
public interface IBPELCopyFrom extends IBPELExtensibleElements {

    /**
     * Returns the variable name.
     */
    String getVariable();

    /**
     * Returns the message part.
     */
    String getPart();

    /**
     * Returns the property.
     */
    QName getProperty();
}
