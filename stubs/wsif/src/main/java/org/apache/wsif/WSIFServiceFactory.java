// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Finds WSDL services and wraps them as {@link WSIFService}s.
 */
public class WSIFServiceFactory {

    /**
     * Returns a factory.
     */
    public static WSIFServiceFactory newInstance() {
        return new WSIFServiceFactory();
    }

    /**
     * Returns the named service of the definition, restricted to ports of the named port type (a
     * null port type name allows every port).
     */
    public WSIFService getService(Definition definition, String serviceNS, String serviceName, String portTypeNS,
            String portTypeName) throws WSIFException {
        if (definition == null) {
            throw new WSIFException("No WSDL definition given for service " + serviceName);
        }
        Service service = definition.getService(new QName(serviceNS, serviceName));
        if (service == null) {
            throw new WSIFException("Service {" + serviceNS + "}" + serviceName + " not found in the WSDL");
        }
        PortType portType = null;
        if (portTypeName != null) {
            portType = definition.getPortType(new QName(portTypeNS, portTypeName));
            if (portType == null) {
                throw new WSIFException("Port type {" + portTypeNS + "}" + portTypeName + " not found in the WSDL");
            }
        }
        return new WSIFService(definition, service, portType);
    }

    /**
     * Wraps a service whose bindings are found in the definition; every port is allowed.
     */
    public WSIFService getService(Definition definition, Service service) {
        return new WSIFService(definition, service, null);
    }
}
