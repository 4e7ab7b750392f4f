// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.jms;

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
 * Reads {@link JMSBinding} and {@link JMSAddress} from WSDL.
 */
public class JMSExtensionDeserializer implements ExtensionDeserializer, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Registers the JMS binding and address elements in the registry.
     */
    public static void register(ExtensionRegistry registry) {
        JMSExtensionDeserializer deserializer = new JMSExtensionDeserializer();
        registry.registerDeserializer(Binding.class, JMSBinding.QNAME, deserializer);
        registry.registerDeserializer(Port.class, JMSAddress.QNAME, deserializer);
        registry.mapExtensionTypes(Binding.class, JMSBinding.QNAME, JMSBinding.class);
        registry.mapExtensionTypes(Port.class, JMSAddress.QNAME, JMSAddress.class);
    }

    @Override
    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        ExtensibilityElement result;
        if (JMSAddress.QNAME.equals(elementType)) {
            JMSAddress address = new JMSAddress();
            address.setJndiDestName(attribute(el, "jndiDestinationName"));
            address.setJndiConnFactName(attribute(el, "jndiConnectionFactoryName"));
            address.setInitCxtFact(attribute(el, "initialContextFactory"));
            address.setJndiProvURL(attribute(el, "jndiProviderURL"));
            result = address;
        } else if (JMSBinding.QNAME.equals(elementType)) {
            result = new JMSBinding();
        } else {
            // Only the binding and address elements are read in this stub; any other JMS element
            // throws, such as jms:property, which the WSIF deserializer also reads.
            throw new WSDLException(WSDLException.INVALID_WSDL, "Not a JMS binding element: " + elementType);
        }
        String required = el.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "required");
        if (required.length() > 0) {
            result.setRequired(Boolean.valueOf(required));
        }
        return result;
    }

    private static String attribute(Element el, String name) {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }
}
