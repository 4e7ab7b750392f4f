package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import javax.xml.namespace.QName;

/**
 * A variable.
 */
public interface IBPELVariable extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Returns the message type, or null.
     */
    QName getMessageType();

    /**
     * Returns the schema type, or null.
     */
    QName getType();

    /**
     * Returns the schema element, or null.
     */
    QName getElement();
}
