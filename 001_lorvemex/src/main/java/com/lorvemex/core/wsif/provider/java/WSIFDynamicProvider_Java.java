/*
 * Maps the WSDL Java binding onto reflective method calls. createDynamicWSIFPort checks the port's
 * java:address once and returns a port that builds a JavaOperation for each requested operation
 * name. A JavaOperation fixes its method name when it is built. On every execution, call loads the
 * class, findMethod picks a public method whose parameters accept the input values, and the method
 * is invoked. executeRequestResponseOperation turns the result into the first output part, and
 * turns a thrown exception into a fault message through findFault, or into a WSIFException.
 */
package com.lorvemex.core.wsif.provider.java;

import com.lorvemex.core.utilities.WSDLUtils;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.spi.WSIFProvider;
import org.apache.wsif.wsdl.extensions.java.JavaAddress;
import org.apache.wsif.wsdl.extensions.java.JavaBinding;

/**
 * Provider of the WSDL Java binding: an operation is a public method of the class that the port's
 * {@code java:address} names (the {@code methodName} of a {@code java:operation}, else the
 * operation name), called by reflection with the input parts in order. The class comes from the
 * thread's context class loader; an instance method runs on a new instance. The return value is
 * the first output value; an exception the method throws answers with the WSDL fault named like
 * its class (a checked one, failing that, with the operation's only fault).
 */
public class WSIFDynamicProvider_Java implements WSIFProvider {

    @Override
    public String[] getBindingNamespaceURIs() {
        return new String[] { JavaBinding.NS_URI_JAVA };
    }

    @Override
    public WSIFPort createDynamicWSIFPort(final Definition definition, Service service, final Port port)
            throws WSIFException {
        // A missing address or className fails here, before any operation is looked up.
        final JavaAddress address = (JavaAddress) WSDLUtils.getExtensibilityElement(JavaAddress.class,
                port.getExtensibilityElements());
        if (address == null || address.getClassName() == null) {
            throw new WSIFException("Port " + port.getName() + " has no java:address with a className");
        }
        // Each lookup builds a fresh JavaOperation; operations share only the definition and the
        // class name.
        return operationName -> {
            BindingOperation bop = port.getBinding().getBindingOperation(operationName, null, null);
            if (bop == null) {
                throw new WSIFException("Operation " + operationName + " not found in binding " + port.getBinding().getQName());
            }
            return new JavaOperation(definition, address.getClassName(), bop);
        };
    }

    /**
     * The class and method are resolved anew on every call rather than cached.
     */
    private static class JavaOperation implements WSIFOperation {

        private final Definition definition;
        private final String className;
        private final Operation operation;
        private final String methodName;

        JavaOperation(Definition definition, String className, BindingOperation bop) {
            this.definition = definition;
            this.className = className;
            this.operation = bop.getOperation();
            // Defaults to the binding operation's name. A java-namespace element carrying
            // methodName replaces it, and if several do, the last one wins.
            String name = bop.getName();
            for (Object o : bop.getExtensibilityElements()) {
                // These elements are matched by namespace and the presence of methodName only, not
                // by their local name.
                if (o instanceof UnknownExtensibilityElement
                        && JavaBinding.NS_URI_JAVA.equals(((UnknownExtensibilityElement) o).getElementType().getNamespaceURI())
                        && ((UnknownExtensibilityElement) o).getElement().hasAttribute("methodName")) {
                    name = ((UnknownExtensibilityElement) o).getElement().getAttribute("methodName");
                }
            }
            this.methodName = name;
        }

        @Override
        public boolean executeRequestResponseOperation(WSIFMessage input, WSIFMessage output, WSIFMessage fault)
                throws WSIFException {
            try {
                Object result = call(input);
                String[] names = WSDLUtils.getOutputPartNames(operation, definition);
                // If the output has no parts, the return value is dropped. A void method yields
                // null, which is still set.
                if (names.length > 0) {
                    output.setObjectPart(names[0], result);
                }
                return true;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                Fault wsdlFault = findFault(cause);
                if (wsdlFault == null) {
                    throw new WSIFException(className + "." + methodName + " failed: " + cause, cause);
                }
                fault.setName(wsdlFault.getName());
                // Without a fault message or parts, the part is named "fault". Otherwise the first
                // key the parts map yields is used.
                String partName = wsdlFault.getMessage() == null || wsdlFault.getMessage().getParts().isEmpty() ? "fault"
                        : (String) wsdlFault.getMessage().getParts().keySet().iterator().next();
                fault.setObjectPart(partName, cause);
                // false tells the caller that the fault message, not the output, was filled.
                return false;
            }
        }

        @Override
        public void executeInputOnlyOperation(WSIFMessage input) throws WSIFException {
            try {
                call(input);
            } catch (InvocationTargetException e) {
                // A one-way call has no fault message, so every exception from the method becomes
                // a WSIFException.
                throw new WSIFException(className + "." + methodName + " failed: " + e.getCause(), e.getCause());
            }
        }

        private Object call(WSIFMessage input) throws WSIFException, InvocationTargetException {
            List<Object> args = new ArrayList<Object>();
            // Each part value becomes one argument, in the order the input message yields its part
            // names.
            for (Iterator<String> it = input.getPartNames(); it.hasNext();) {
                args.add(input.getObjectPart(it.next()));
            }
            // Falls back to this class's loader when the thread has no context class loader.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                Class<?> type = Class.forName(className, true, loader != null ? loader : getClass().getClassLoader());
                Method method = findMethod(type, args);
                // getDeclaredConstructor finds a no-argument constructor of any access. An
                // inaccessible or missing one raises a ReflectiveOperationException and so a
                // WSIFException.
                Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getDeclaredConstructor().newInstance();
                return method.invoke(target, args.toArray());
            } catch (InvocationTargetException e) {
                // Rethrown before the broader catch, which would otherwise swallow it, since
                // InvocationTargetException is a ReflectiveOperationException.
                throw e;
            } catch (ReflectiveOperationException e) {
                throw new WSIFException("Cannot call " + className + "." + methodName + ": " + e, e);
            }
        }

        private Method findMethod(Class<?> type, List<Object> args) throws WSIFException {
            // getMethods includes inherited public methods. If several overloads accept the
            // arguments, the first one getMethods returns is used.
            for (Method method : type.getMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
            throw new WSIFException("No public method " + methodName + " of " + className + " takes " + args.size() + " such arguments");
        }

        private static boolean accepts(Class<?>[] types, List<Object> args) {
            if (types.length != args.size()) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                Object arg = args.get(i);
                // Maps a primitive to its wrapper, for example int to Integer, so a boxed argument
                // matches a primitive parameter; reference types stay as they are.
                Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
                // null fits any reference parameter but no primitive one.
                if (arg == null ? types[i].isPrimitive() : !type.isInstance(arg)) {
                    return false;
                }
            }
            return true;
        }

        private Fault findFault(Throwable cause) {
            for (Object o : operation.getFaults().values()) {
                // Matched on simple name only, so an exception class named OrderMissing in any
                // package matches a fault named "OrderMissing".
                if (((Fault) o).getName().equals(cause.getClass().getSimpleName())) {
                    return (Fault) o;
                }
            }
            // An Error or RuntimeException never falls back; a checked exception falls back only
            // when exactly one fault is declared.
            boolean checked = cause instanceof Exception && !(cause instanceof RuntimeException);
            return checked && operation.getFaults().size() == 1 ? (Fault) operation.getFaults().values().iterator().next() : null;
        }
    }
}
