// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;

import org.apache.wsif.spi.WSIFProvider;
import org.apache.wsif.util.WSIFPluggableProviders;

/**
 * A WSDL service whose ports are bound by the provider registered for each port's binding
 * namespace.
 */
public class WSIFService {

    private final Definition definition;
    private final Service service;
    private final PortType portType;

    WSIFService(Definition definition, Service service, PortType portType) {
        this.definition = definition;
        this.service = service;
        this.portType = portType;
    }

    /**
     * Returns the first port of the service (of the requested port type) that a provider serves.
     */
    public WSIFPort getPort() throws WSIFException {
        for (Object o : service.getPorts().values()) {
            Port port = (Port) o;
            Binding binding = resolveBinding(port);
            if (binding != null && (portType == null || portType.getQName().equals(binding.getPortType().getQName()))
                    && findProvider(binding) != null) {
                return bind(port, binding);
            }
        }
        throw new WSIFException("No port of service " + service.getQName() + " has a binding that a provider serves");
    }

    /**
     * Returns the named port of the service.
     */
    public WSIFPort getPort(String portName) throws WSIFException {
        Port port = service.getPort(portName);
        if (port == null) {
            throw new WSIFException("Port " + portName + " not found in service " + service.getQName());
        }
        Binding binding = resolveBinding(port);
        if (binding == null) {
            throw new WSIFException("Binding of port " + portName + " not found in the WSDL");
        }
        return bind(port, binding);
    }

    private WSIFPort bind(Port port, Binding binding) throws WSIFException {
        WSIFProvider provider = findProvider(binding);
        if (provider == null) {
            throw new WSIFException("No provider serves the binding " + binding.getQName() + " of port " + port.getName());
        }
        port.setBinding(binding);
        return provider.createDynamicWSIFPort(definition, service, port);
    }

    /**
     * A port read from a separate document may name a binding that only the definition holds.
     */
    private Binding resolveBinding(Port port) {
        Binding binding = port.getBinding();
        if (binding != null && (binding.isUndefined() || binding.getPortType() == null)) {
            binding = definition.getBinding(binding.getQName());
        }
        return binding;
    }

    /**
     * Picks the provider by the namespaces of the binding's extensibility elements.
     */
    private static WSIFProvider findProvider(Binding binding) {
        for (Object o : binding.getExtensibilityElements()) {
            WSIFProvider provider = WSIFPluggableProviders.getProvider(
                    ((ExtensibilityElement) o).getElementType().getNamespaceURI());
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }
}
