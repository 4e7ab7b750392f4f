package com.lorvemex.core.webService;

import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.wsdl.extensions.java.JavaBinding;

/**
 * Calls WSDL 1.1 operations through WSIF: the subclass finds the WSIF port for its kind of
 * endpoint, and this class turns the parts into a WSIF message, runs the operation with the
 * caller's class loader as context class loader, and turns the answer or fault back.
 *
 * @param <E> the kind of endpoint
 */
public abstract class AbstractWsdl11WsifServiceInvoker<E> implements IWebServiceInvoker<Definition, E> {

    /** Part name under which a failure that is no WSDL fault travels in the fault data. */
    public static final String EXCEPTION_PART = "exception";

    /**
     * Returns the WSIF port to call the operation at, for the endpoint.
     */
    protected abstract WSIFPort getPort(Definition definition, E endpoint, String operationName, String bindingNamespace)
            throws WSIFException;

    @Override
    public Object[] invokeInputOutputSync(Definition definition, E endpoint, String operationName, Object[] parts,
            ClassLoader classLoader, boolean wrapped, String bindingNamespace) throws WebServiceInvocationException {
        return invoke(definition, endpoint, operationName, parts, classLoader, wrapped, bindingNamespace, true);
    }

    @Override
    public void invokeInputOnly(Definition definition, E endpoint, String operationName, Object[] parts,
            ClassLoader classLoader, boolean wrapped, String bindingNamespace) throws WebServiceInvocationException {
        invoke(definition, endpoint, operationName, parts, classLoader, wrapped, bindingNamespace, false);
    }

    private Object[] invoke(Definition definition, E endpoint, String operationName, Object[] parts,
            ClassLoader classLoader, boolean wrapped, String bindingNamespace, boolean withOutput)
            throws WebServiceInvocationException {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        if (classLoader != null) {
            thread.setContextClassLoader(classLoader);
        }
        try {
            Operation operation = WSDLUtils.getOperation(operationName, definition);
            if (operation == null) {
                throw new WSIFException("Operation " + operationName + " not found in the WSDL");
            }
            return execute(definition, endpoint, operation, parts, wrapped, bindingNamespace, withOutput);
        } catch (WebServiceInvocationException e) {
            throw e;
        } catch (Exception e) {
            WSFaultData data = new WSFaultData();
            data.getParts().put(EXCEPTION_PART, e);
            throw new WebServiceInvocationException("Call of " + operationName + " failed: " + e.getMessage(), data, e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * Runs the operation through WSIF. With wrapped messaging the wrapper is the input's only part
     * and the output's only part is the answer; otherwise the values go out one per child of the
     * input wrapper (rewrapped into one part for a binding other than Java) and come back one per
     * output value, in WSDL order.
     */
    protected Object[] execute(Definition definition, E endpoint, Operation operation, Object[] parts,
            boolean wrapped, String bindingNamespace, boolean withOutput) throws Exception {
        WSIFOperation wsifOperation = getPort(definition, endpoint, operation.getName(), bindingNamespace)
                .createOperation(operation.getName());
        WSIFMessage input = wsifOperation.createInputMessage();
        boolean java = JavaBinding.NS_URI_JAVA.equals(bindingNamespace);
        if (wrapped || !java) {
            Object value = wrapped ? parts[0] : rewrap(operation, definition, parts).toString();
            input.setObjectPart(firstPartName(operation.getInput().getMessage()), value);
        } else {
            Iterator<QName> names = WSDLUtils.getUnwrappedInputParts(operation, definition).keySet().iterator();
            for (int i = 0; i < parts.length && names.hasNext(); i++) {
                input.setObjectPart(names.next().getLocalPart(), parts[i]);
            }
        }
        if (!withOutput) {
            wsifOperation.executeInputOnlyOperation(input);
            return null;
        }
        WSIFMessage output = new WSIFMessage();
        WSIFMessage fault = new WSIFMessage();
        if (!wsifOperation.executeRequestResponseOperation(input, output, fault)) {
            throw faultException(definition, operation, fault);
        }
        if (!java) {
            Object answer = output.getObjectPart(firstPartName(operation.getOutput().getMessage()));
            return new Object[] { answer instanceof String ? AxiomUtils.createOMElement((String) answer) : answer };
        }
        String[] names = WSDLUtils.getOutputPartNames(operation, definition);
        Object[] result = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = output.getObjectPart(names[i]);
        }
        return result;
    }

    /**
     * Puts the values of the children of the input wrapper back into a wrapper element: Axiom
     * values as they are, JAXB values as the current bind context writes them, others as text.
     */
    protected OMElement rewrap(Operation operation, Definition definition, Object[] parts) throws Exception {
        OMFactory factory = OMAbstractFactory.getOMFactory();
        Part wrapperPart = (Part) operation.getInput().getMessage().getOrderedParts(null).get(0);
        OMElement wrapper = factory.createOMElement(wrapperPart.getElementName());
        List<QName> names = new ArrayList<QName>(WSDLUtils.getUnwrappedInputParts(operation, definition).keySet());
        for (int i = 0; i < parts.length && i < names.size(); i++) {
            List<?> values = parts[i] instanceof List ? (List<?>) parts[i] : java.util.Collections.singletonList(parts[i]);
            for (Object value : values) {
                if (value != null) {
                    wrapper.addChild(childElement(factory, names.get(i), value));
                }
            }
        }
        return wrapper;
    }

    private static OMElement childElement(OMFactory factory, QName name, Object value) throws Exception {
        OMElement child;
        if (value instanceof OMElement) {
            child = ((OMElement) value).cloneOMElement();
        } else if (value instanceof JAXBElement || value.getClass().isAnnotationPresent(javax.xml.bind.annotation.XmlType.class)
                || value.getClass().isAnnotationPresent(javax.xml.bind.annotation.XmlRootElement.class)) {
            child = XMLBindingUtils.translateToAxiom(value);
        } else {
            child = factory.createOMElement(name);
            child.setText(String.valueOf(value));
        }
        if (!name.equals(child.getQName())) {
            child.setLocalName(name.getLocalPart());
            child.setNamespace(name.getNamespaceURI().isEmpty() ? null : factory.createOMNamespace(name.getNamespaceURI(), "ns"));
        }
        return child;
    }

    /**
     * The fault's name is qualified, as BPEL does, by the namespace of the operation's port type.
     */
    private static WebServiceInvocationException faultException(Definition definition, Operation operation,
            WSIFMessage fault) {
        WSFaultData data = new WSFaultData();
        String namespace = definition.getTargetNamespace();
        for (Object o : definition.getAllPortTypes().values()) {
            if (((PortType) o).getOperations().contains(operation)) {
                namespace = ((PortType) o).getQName().getNamespaceURI();
            }
        }
        data.setFaultName(new QName(namespace, fault.getName()));
        Fault wsdlFault = operation.getFault(fault.getName());
        if (wsdlFault != null && wsdlFault.getMessage() != null) {
            data.setFaultMessageName(wsdlFault.getMessage().getQName());
        }
        for (Iterator<String> it = fault.getPartNames(); it.hasNext();) {
            String name = it.next();
            data.getParts().put(name, fault.getObjectPart(name));
        }
        return new WebServiceInvocationException("Operation " + operation.getName() + " answered with fault "
                + fault.getName(), data, null);
    }

    /**
     * Returns the namespace of the binding's first extensibility element, or null.
     */
    protected static String getBindingNamespace(Binding binding) {
        List<?> extensions = binding == null ? null : binding.getExtensibilityElements();
        return extensions == null || extensions.isEmpty() ? null
                : ((ExtensibilityElement) extensions.get(0)).getElementType().getNamespaceURI();
    }

    private static String firstPartName(javax.wsdl.Message message) {
        return ((Part) message.getOrderedParts(null).get(0)).getName();
    }
}
