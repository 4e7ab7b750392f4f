// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.java;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Reads {@link JavaBinding} and {@link JavaAddress} from WSDL.
 */
public class JavaExtensionDeserializer implements ExtensionDeserializer, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Registers the Java binding and address elements in the registry.
     */
    public static void register(ExtensionRegistry registry) {
        JavaExtensionDeserializer deserializer = new JavaExtensionDeserializer();
        registry.registerDeserializer(Binding.class, JavaBinding.QNAME, deserializer);
        registry.registerDeserializer(Port.class, JavaAddress.QNAME, deserializer);
        registry.mapExtensionTypes(Binding.class, JavaBinding.QNAME, JavaBinding.class);
        registry.mapExtensionTypes(Port.class, JavaAddress.QNAME, JavaAddress.class);
    }

    @Override
    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        ExtensibilityElement result;
        if (JavaAddress.QNAME.equals(elementType)) {
            JavaAddress address = new JavaAddress();
            address.setClassName(el.hasAttribute("className") ? el.getAttribute("className") : null);
            result = address;
        } else if (JavaBinding.QNAME.equals(elementType)) {
            result = new JavaBinding();
        } else {
            // Only the binding and address elements are read in this stub; any other element
            // throws, such as java:operation, which the WSIF deserializer also reads.
            throw new WSDLException(WSDLException.INVALID_WSDL, "Not a Java binding element: " + elementType);
        }
        String required = el.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "required");
        if (required.length() > 0) {
            result.setRequired(Boolean.valueOf(required));
        }
        return result;
    }
}
