package com.lorvemex.core.webService;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.WSIFService;
import org.apache.wsif.WSIFServiceFactory;

/**
 * Calls an operation at a WSDL service given on its own (for instance the service of an endpoint
 * reference written as WSDL); bindings it names are found in the operation's definition. The port
 * is the service's first port bound with the requested binding namespace, else any port a WSIF
 * provider serves.
 */
public class Wsdl11WsifServiceInvoker extends AbstractWsdl11WsifServiceInvoker<Service> {

    @Override
    protected WSIFPort getPort(Definition definition, Service endpoint, String operationName, String bindingNamespace)
            throws WSIFException {
        WSIFService service = WSIFServiceFactory.newInstance().getService(definition, endpoint);
        for (Object o : endpoint.getPorts().values()) {
            Port port = (Port) o;
            Binding binding = port.getBinding() == null ? null : definition.getBinding(port.getBinding().getQName());
            if (binding == null) {
                binding = port.getBinding();
            }
            if (bindingNamespace != null && bindingNamespace.equals(getBindingNamespace(binding))) {
                return service.getPort(port.getName());
            }
        }
        return service.getPort();
    }
}
