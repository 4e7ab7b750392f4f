/*
 * Turns the MJQ extension elements of a WSDL document into MJQBinding and MJQAddress objects.
 * register puts one deserializer under two keys: the binding element under Binding and the address
 * element under Port. The WSDL reader then calls unmarshall for each matching element. unmarshall
 * picks the object by the element's QName, fills host and queueName only for an address, and
 * applies the wsdl:required attribute to either kind.
 */
package com.lorvemex.core.wsdl.extension.mjqueue;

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
 * Reads {@link MJQBinding} and {@link MJQAddress} from WSDL.
 */
public class MJQExtensionDeserializer implements ExtensionDeserializer, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Registers the MJQ binding and address elements in the registry.
     */
    public static void register(ExtensionRegistry registry) {
        // One instance can serve both element types because unmarshall branches on the element
        // QName.
        MJQExtensionDeserializer deserializer = new MJQExtensionDeserializer();
        registry.registerDeserializer(Binding.class, MJQBinding.QNAME, deserializer);
        registry.registerDeserializer(Port.class, MJQAddress.QNAME, deserializer);
    }

    @Override
    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        ExtensibilityElement result;
        if (MJQAddress.QNAME.equals(elementType)) {
            MJQAddress address = new MJQAddress();
            address.setHost(attribute(el, "host"));
            address.setQueueName(attribute(el, "queueName"));
            result = address;
        }
        else if (MJQBinding.QNAME.equals(elementType)) {
            result = new MJQBinding();
        }
        else {
            // Reached only if this deserializer was registered under some other QName.
            throw new WSDLException(WSDLException.INVALID_WSDL, "Not an MJQ element: " + elementType);
        }
        String required = el.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "required");
        // DOM returns an empty string for an absent attribute, so an absent wsdl:required leaves
        // required null. Boolean.valueOf turns "true" in any letter case into true and every other
        // text into false.
        if (required.length() > 0) {
            result.setRequired(Boolean.valueOf(required));
        }
        return result;
    }

    private static String attribute(Element el, String name) {
        // A missing host or queueName stays null rather than becoming DOM's empty string.
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }
}
