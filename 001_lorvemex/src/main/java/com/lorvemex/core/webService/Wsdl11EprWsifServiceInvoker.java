/*
 * Sends an operation's input to the place an endpoint reference names. For an MJQ endpoint the
 * request goes onto a queue, and the answer, if one is wanted, is read back from the same writer.
 * Every other endpoint goes through the parent's WSIF path, which asks getPort for a port. getPort
 * finds a binding of the requested namespace that holds the operation and builds a port and
 * service around it, with an address taken from the reference. It then has WSIF open that port.
 */
package com.lorvemex.core.webService;

import com.lorvemex.core.queues.IQueueWriter;
import com.lorvemex.core.queues.RequestResponseQueue;
import com.lorvemex.core.queues.managers.QueueManager;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.webService.epr.IJavaEndpoint;
import com.lorvemex.core.webService.epr.IMJQEndpoint;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.core.webService.epr.ISoapHttpEndpoint;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.WSIFServiceFactory;
import org.apache.wsif.wsdl.extensions.java.JavaAddress;

import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12AddressImpl;

/**
 * Calls an operation at an endpoint reference. A SOAP or Java endpoint becomes a WSDL port (the
 * reference's address on the binding of the requested namespace that holds the operation) called
 * through WSIF; an MJQ endpoint gets the input wrapper written to its queue, and with an answer
 * expected waits for the answer on that queue.
 */
public class Wsdl11EprWsifServiceInvoker extends AbstractWsdl11WsifServiceInvoker<IServiceEndpointReference> {

    /** How long an MJQ request waits for its answer, in milliseconds. */
    private static final long MJQ_TIMEOUT = 5 * 60 * 1000L;

    @Override
    protected Object[] execute(Definition definition, IServiceEndpointReference endpoint, Operation operation,
            Object[] parts, boolean wrapped, String bindingNamespace, boolean withOutput) throws Exception {
        if (!(endpoint instanceof IMJQEndpoint)) {
            return super.execute(definition, endpoint, operation, parts, wrapped, bindingNamespace, withOutput);
        }
        String queueName = ((IMJQEndpoint) endpoint).getQueueName();
        // Unwrapped parts are rebuilt into the input wrapper as Axiom, then turned into a JAXB
        // value, so the queue gets one object either way.
        Object request = wrapped ? parts[0] : XMLBindingUtils.translateToJAXB(rewrap(operation, definition, parts));
        IQueueWriter writer = QueueManager.getInstance().getQueue(queueName).createWriter();
        try {
            writer.write(request);
            if (!withOutput) {
                return null;
            }
            // By now the request is already written, so a writer without answers fails only after
            // sending.
            if (!(writer instanceof RequestResponseQueue.RequestWriter)) {
                throw new WSIFException("Queue " + queueName + " gives no answers");
            }
            // Waits up to 5 * 60 * 1000 = 300000 ms; null means no answer came in that time.
            Object answer = ((RequestResponseQueue.RequestWriter) writer).readResponse(MJQ_TIMEOUT);
            if (answer == null) {
                throw new WSIFException("No answer on queue " + queueName + " within " + MJQ_TIMEOUT + " ms");
            }
            // The answer is the only element, as with wrapped output.
            return new Object[] { answer };
        } finally {
            // Runs on success, failure and timeout alike; other writer kinds are not closed here.
            if (writer instanceof RequestResponseQueue.RequestWriter) {
                ((RequestResponseQueue.RequestWriter) writer).close();
            }
        }
    }

    @Override
    protected WSIFPort getPort(Definition definition, IServiceEndpointReference endpoint, String operationName,
            String bindingNamespace) throws WSIFException {
        Binding binding = findBinding(definition, endpoint, operationName, bindingNamespace);
        if (binding == null) {
            throw new WSIFException("No binding of namespace " + bindingNamespace + " holds operation " + operationName);
        }
        Port port = definition.createPort();
        // Without a port name in the reference the operation name names the port, and likewise
        // names the service below.
        port.setName(endpoint.getPortName() != null ? endpoint.getPortName() : operationName);
        port.setBinding(binding);
        // The address follows the namespace of the binding found, which matters when
        // bindingNamespace is null and any binding may match.
        port.addExtensibilityElement(createAddress(endpoint, getBindingNamespace(binding)));
        Service service = definition.createService();
        service.setQName(endpoint.getServiceName() != null ? endpoint.getServiceName() : new QName(operationName));
        service.addPort(port);
        return WSIFServiceFactory.newInstance().getService(definition, service).getPort(port.getName());
    }

    /**
     * The binding of the reference's WSDL port if it has the namespace, else the first binding of
     * the namespace that holds the operation.
     */
    private static Binding findBinding(Definition definition, IServiceEndpointReference endpoint, String operationName,
            String bindingNamespace) {
        // The reference's own port is tried only when both its service and port names are given
        // and found in the definition.
        Service service = endpoint.getServiceName() == null ? null : definition.getService(endpoint.getServiceName());
        Port port = service == null || endpoint.getPortName() == null ? null : service.getPort(endpoint.getPortName());
        // A null bindingNamespace accepts any binding.
        if (port != null && port.getBinding() != null
                && (bindingNamespace == null || bindingNamespace.equals(getBindingNamespace(port.getBinding())))) {
            return port.getBinding();
        }
        // The fallback takes the first match in the iteration order of the definition's binding
        // map; the operation is matched by name alone.
        for (Object o : definition.getAllBindings().values()) {
            Binding binding = (Binding) o;
            if ((bindingNamespace == null || bindingNamespace.equals(getBindingNamespace(binding)))
                    && binding.getBindingOperation(operationName, null, null) != null) {
                return binding;
            }
        }
        // getPort turns this null into a WSIFException.
        return null;
    }

    private static ExtensibilityElement createAddress(IServiceEndpointReference endpoint, String bindingNamespace)
            throws WSIFException {
        if (endpoint instanceof ISoapHttpEndpoint) {
            // Only the SOAP 1.2 binding namespace gives a SOAP 1.2 address; any other, null
            // included, gives a SOAP 1.1 address.
            if ("http://schemas.xmlsoap.org/wsdl/soap12/".equals(bindingNamespace)) {
                SOAP12AddressImpl address = new SOAP12AddressImpl();
                address.setLocationURI(((ISoapHttpEndpoint) endpoint).getUrl());
                return address;
            }
            SOAPAddressImpl address = new SOAPAddressImpl();
            address.setLocationURI(((ISoapHttpEndpoint) endpoint).getUrl());
            return address;
        }
        if (endpoint instanceof IJavaEndpoint) {
            JavaAddress address = new JavaAddress();
            address.setClassName(((IJavaEndpoint) endpoint).getClassName());
            return address;
        }
        // The parent's invoke wraps this into a WebServiceInvocationException whose fault data
        // holds it under the exception part.
        throw new WSIFException("Unsupported endpoint reference " + endpoint.getClass().getName());
    }
}
