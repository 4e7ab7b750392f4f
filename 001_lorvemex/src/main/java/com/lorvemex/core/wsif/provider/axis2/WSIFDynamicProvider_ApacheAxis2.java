/*
 * Supplies WSIF ports for the SOAP 1.1 and SOAP 1.2 bindings. createDynamicWSIFPort takes the
 * endpoint from the port's soap:address or soap12:address. It returns a port that, for each
 * operation name, looks up the binding operation and builds a WSIFOperation_ApacheAxis2 for it.
 * Those operations get their Axis2 client configuration from getClientContext, which creates one
 * ConfigurationContext on first use and keeps it in a static field shared by every call.
 */
package com.lorvemex.core.wsif.provider.axis2;

import com.lorvemex.core.deployment.axis2.EmbeddedAxis2Server;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.spi.WSIFProvider;

/**
 * Provider of the WSDL SOAP 1.1 and 1.2 bindings: calls the port's {@code soap:address} through the
 * Axis2 client, with one client configuration shared by all calls.
 */
public class WSIFDynamicProvider_ApacheAxis2 implements WSIFProvider {

    /** Namespace of the SOAP 1.1 binding. */
    public static final String NS_SOAP11 = "http://schemas.xmlsoap.org/wsdl/soap/";

    /** Namespace of the SOAP 1.2 binding. */
    public static final String NS_SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";

    /**
     * Written only inside the synchronized getClientContext, so concurrent first calls create a
     * single context.
     */
    private static ConfigurationContext clientContext;

    @Override
    public String[] getBindingNamespaceURIs() {
        return new String[] { NS_SOAP11, NS_SOAP12 };
    }

    @Override
    public WSIFPort createDynamicWSIFPort(Definition definition, Service service, final Port port) throws WSIFException {
        String location = null;
        // If the port carries several SOAP addresses, the last one in the list is used.
        for (Object o : port.getExtensibilityElements()) {
            if (o instanceof SOAPAddress) {
                location = ((SOAPAddress) o).getLocationURI();
            } else if (o instanceof SOAP12Address) {
                location = ((SOAP12Address) o).getLocationURI();
            }
        }
        if (location == null) {
            throw new WSIFException("Port " + port.getName() + " has no SOAP address");
        }
        final String endpoint = location;
        // The binding is searched each time an operation is requested, so an unknown name fails
        // only when asked for. Input and output names are passed as null, so the operation is
        // found by its name alone.
        return operationName -> {
            BindingOperation bop = port.getBinding().getBindingOperation(operationName, null, null);
            if (bop == null) {
                throw new WSIFException("Operation " + operationName + " not found in binding " + port.getBinding().getQName());
            }
            return new WSIFOperation_ApacheAxis2(port.getBinding(), bop, endpoint);
        };
    }

    /**
     * Returns the Axis2 client configuration, made on first use from the engine's Axis2 configuration.
     */
    static synchronized ConfigurationContext getClientContext() throws WSIFException {
        if (clientContext == null) {
            try {
                // If this throws, clientContext stays null and the next call tries again.
                clientContext = ConfigurationContextFactory.createConfigurationContextFromURIs(
                        EmbeddedAxis2Server.DEFAULT_CONFIGURATION, null);
            } catch (AxisFault e) {
                throw new WSIFException("Cannot set up the Axis2 client: " + e.getMessage(), e);
            }
        }
        return clientContext;
    }
}
