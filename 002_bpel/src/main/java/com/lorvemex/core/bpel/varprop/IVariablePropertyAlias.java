package com.lorvemex.core.bpel.varprop;

/**
 * A property alias declared in a WSDL: it maps a BPEL variable property onto a message part
 * (message type aliases) or onto an element or type variable.
 */
public interface IVariablePropertyAlias {

    /**
     * Returns the name of the message part the alias reads, or null when the alias is not for a
     * message type.
     */
    String getPart();
}
