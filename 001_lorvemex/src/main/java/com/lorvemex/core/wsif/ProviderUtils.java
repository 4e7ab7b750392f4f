package com.lorvemex.core.wsif;

import com.lorvemex.core.utilities.WSDLUtils;

import javax.wsdl.Operation;

/**
 * Helpers shared by the WSIF providers and the services that receive their messages.
 */
public class ProviderUtils {

    /**
     * Tells whether the operation's messages follow the document/literal wrapped convention, so
     * that a message is one wrapper element whose children are the real parameters.
     */
    public static boolean isUnwrapable(Operation operation) {
        return WSDLUtils.isWrapped(operation);
    }
}
