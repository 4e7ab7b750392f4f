// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.spi;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;

/**
 * A provider binds the WSDL ports of its binding namespaces to a transport.
 */
public interface WSIFProvider {

    /**
     * Returns the binding namespaces this provider serves.
     */
    String[] getBindingNamespaceURIs();

    /**
     * Binds a port of the service (the port's binding and address say how to reach it).
     */
    WSIFPort createDynamicWSIFPort(Definition definition, Service service, Port port) throws WSIFException;
}
