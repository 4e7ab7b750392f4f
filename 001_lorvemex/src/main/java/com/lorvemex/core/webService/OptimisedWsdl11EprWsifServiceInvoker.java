/*
 * Caches the WSIF port that the parent builds, first by definition and then by a text key. The key
 * is made of the endpoint's class, service, port and address plus the binding namespace and
 * operation. A hit returns the stored port; a miss builds one through the parent and stores it.
 */
package com.lorvemex.core.webService;

import com.lorvemex.core.webService.epr.IJavaEndpoint;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.core.webService.epr.ISoapHttpEndpoint;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.wsdl.Definition;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;

/**
 * {@link Wsdl11EprWsifServiceInvoker} that keeps the WSIF port it builds for an endpoint, per
 * definition, so that repeated calls skip the binding search and port set-up.
 */
public class OptimisedWsdl11EprWsifServiceInvoker extends Wsdl11EprWsifServiceInvoker {

    /**
     * WeakHashMap is not thread-safe, so the outer map is synchronized; the inner maps are
     * concurrent.
     */
    private static final Map<Definition, Map<String, WSIFPort>> PORTS =
            Collections.synchronizedMap(new WeakHashMap<Definition, Map<String, WSIFPort>>());

    @Override
    protected WSIFPort getPort(Definition definition, IServiceEndpointReference endpoint, String operationName,
            String bindingNamespace) throws WSIFException {
        // The address is the URL for SOAP, the class name for Java, else null, which enters the
        // key as the text "null".
        String address = endpoint instanceof ISoapHttpEndpoint ? ((ISoapHttpEndpoint) endpoint).getUrl()
                : endpoint instanceof IJavaEndpoint ? ((IJavaEndpoint) endpoint).getClassName() : null;
        String key = endpoint.getClass().getName() + '|' + endpoint.getServiceName() + '|' + endpoint.getPortName()
                + '|' + address + '|' + bindingNamespace + '|' + operationName;
        Map<String, WSIFPort> ports = PORTS.computeIfAbsent(definition, d -> new ConcurrentHashMap<String, WSIFPort>());
        WSIFPort port = ports.get(key);
        if (port == null) {
            port = super.getPort(definition, endpoint, operationName, bindingNamespace);
            // A failure in the parent throws before this put, so nothing is cached for it.
            ports.put(key, port);
        }
        return port;
    }
}
