// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

/**
 * One WSDL port, bound by the provider of its binding namespace.
 */
public interface WSIFPort {

    /**
     * Creates an executable operation of the port's binding.
     */
    WSIFOperation createOperation(String operationName) throws WSIFException;
}
