package com.lorvemex.core.utilities;

import com.lorvemex.core.wsdl.IWSDLCache;
import com.lorvemex.core.wsdl.extension.mjqueue.MJQExtensionDeserializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaImport;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFException;
import org.apache.wsif.wsdl.extensions.java.JavaExtensionDeserializer;
import org.apache.wsif.wsdl.extensions.jms.JMSExtensionDeserializer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * WSDL helpers: reading WSDL with the platform's extensions, bindings and ports, and the
 * document/literal wrapped convention (one message part whose element wraps the real parameters).
 */
public class WSDLUtils {

    private static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;

    /**
     * One child element of a wrapper element: its element name and its schema type (the element
     * name itself when the type is anonymous).
     */
    public static class UnwrappedPartDetails {
        /** Qualified name of the child element. */
        public QName partName;
        /** Qualified name of the child's schema type. */
        public QName partType;
    }

    /**
     * Builds the extension registry that every WSDL of the platform is read with: WSDL4J's SOAP,
     * HTTP, MIME and schema elements plus the MJQ, Java and JMS bindings and addresses. Further transport
     * extensions are registered here.
     */
    public static ExtensionRegistry createExtensionRegistry() throws WSDLException {
        ExtensionRegistry registry = WSDLFactory.newInstance().newPopulatedExtensionRegistry();
        MJQExtensionDeserializer.register(registry);
        JavaExtensionDeserializer.register(registry);
        JMSExtensionDeserializer.register(registry);
        return registry;
    }

    /**
     * Creates a quiet WSDL reader that follows imports and knows the platform's extensions.
     */
    public static WSDLReader createWSDLReader() throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        reader.setFeature("javax.wsdl.importDocuments", true);
        reader.setExtensionRegistry(createExtensionRegistry());
        return reader;
    }

    /**
     * Reads a WSDL from a URL or a file path.
     */
    public static Definition readWsdl(String location) throws WSDLException {
        return createWSDLReader().readWSDL(location);
    }

    /**
     * Returns the name of the first part of the message (the wrapper part of a wrapped message), or
     * null when the cache does not know the message.
     */
    public static String getWrapperPartName(IWSDLCache cache, QName messageName) {
        Message message = cache.getMessage(messageName);
        if (message == null || message.getParts().isEmpty()) {
            return null;
        }
        return ((Part) message.getOrderedParts(null).get(0)).getName();
    }

    /**
     * Returns the namespace of the binding of a service port (for instance the SOAP binding
     * namespace): the named port, or the first port when no name is given. Null when the
     * definition, service or port is missing, or the binding carries no extension.
     */
    public static String getBindingNamespace(Definition definition, QName serviceName, String portName) {
        if (definition == null || serviceName == null) {
            return null;
        }
        Service service = definition.getService(serviceName);
        if (service == null || service.getPorts().isEmpty()) {
            return null;
        }
        Port port = portName != null ? service.getPort(portName) : (Port) service.getPorts().values().iterator().next();
        if (port == null || port.getBinding() == null) {
            return null;
        }
        List<?> extensions = port.getBinding().getExtensibilityElements();
        if (extensions.isEmpty()) {
            extensions = port.getExtensibilityElements();
        }
        return extensions.isEmpty() ? null : ((ExtensibilityElement) extensions.get(0)).getElementType().getNamespaceURI();
    }

    /**
     * Returns the first operation of that name among the port types of the definition and its
     * imports, or null.
     */
    public static Operation getOperation(String operationName, Definition definition) {
        if (definition == null) {
            return null;
        }
        for (Object o : definition.getAllPortTypes().values()) {
            Operation operation = ((PortType) o).getOperation(operationName, null, null);
            if (operation != null) {
                return operation;
            }
        }
        return null;
    }

    /**
     * Tells whether the operation follows the wrapped convention: its input, and its output if
     * any, have exactly one part, and that part is an element.
     */
    public static boolean isWrapped(Operation operation) {
        if (operation == null || operation.getInput() == null || !isSingleElementMessage(operation.getInput().getMessage())) {
            return false;
        }
        return operation.getOutput() == null || isSingleElementMessage(operation.getOutput().getMessage());
    }

    /**
     * Returns the names of the output values in order: for a wrapped operation the local names of
     * the children of the output wrapper element, otherwise the output part names. Empty for a
     * one-way operation.
     */
    public static String[] getOutputPartNames(Operation operation, Definition definition) {
        if (operation.getOutput() == null || operation.getOutput().getMessage() == null) {
            return new String[0];
        }
        List<?> parts = operation.getOutput().getMessage().getOrderedParts(null);
        List<String> names = new ArrayList<String>();
        if (isWrapped(operation)) {
            try {
                for (UnwrappedPartDetails detail : getUnwrappedPartNames(definition, (Part) parts.get(0))) {
                    names.add(detail.partName.getLocalPart());
                }
            }
            catch (WSIFException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        else {
            for (Object part : parts) {
                names.add(((Part) part).getName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns one part per child of the input wrapper element, keyed and named by the child
     * element, in schema order.
     */
    public static Map<QName, Part> getUnwrappedInputParts(Operation operation, Definition definition) throws WSIFException {
        Map<QName, Part> result = new LinkedHashMap<QName, Part>();
        Part wrapper = (Part) operation.getInput().getMessage().getOrderedParts(null).get(0);
        for (UnwrappedPartDetails detail : getUnwrappedPartNames(definition, wrapper)) {
            Part part = definition.createPart();
            part.setName(detail.partName.getLocalPart());
            part.setElementName(detail.partName);
            result.put(detail.partName, part);
        }
        return result;
    }

    /**
     * Returns the children of the wrapper element of the part, looked up in the schemas of the
     * definition and of its imports.
     */
    public static List<UnwrappedPartDetails> getUnwrappedPartNames(Definition definition, Part wrapperPart) throws WSIFException {
        if (wrapperPart == null || wrapperPart.getElementName() == null) {
            throw new WSIFException("Not a wrapper part: " + (wrapperPart == null ? null : wrapperPart.getName()));
        }
        return unwrap(schemas(Collections.singletonList(definition)), wrapperPart.getElementName());
    }

    /**
     * Returns the children of the wrapper element of the single-part message, looked up in the
     * schemas of every WSDL of the cache.
     */
    public static List<UnwrappedPartDetails> getUnwrappedPartNames(IWSDLCache cache, QName messageName) throws WSIFException {
        Message message = cache.getMessage(messageName);
        if (message == null || message.getParts().size() != 1) {
            throw new WSIFException("No single-part message " + messageName);
        }
        Part part = (Part) message.getParts().values().iterator().next();
        if (part.getElementName() == null) {
            throw new WSIFException("The part of message " + messageName + " is not an element");
        }
        return unwrap(schemas(cache.getDefinitions()), part.getElementName());
    }

    /**
     * Returns the first element of the list that is an instance of the class, or null.
     */
    public static Object getExtensibilityElement(Class<?> type, List<?> extensibilityElements) {
        if (extensibilityElements != null) {
            for (Object element : extensibilityElements) {
                if (type.isInstance(element)) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first port of the service that carries an extensibility element of the class
     * (for instance a SOAP address), or null.
     */
    public static Port getPortWithExtension(Class<?> type, Service service) {
        for (Object port : service.getPorts().values()) {
            if (getExtensibilityElement(type, ((Port) port).getExtensibilityElements()) != null) {
                return (Port) port;
            }
        }
        return null;
    }

    private static boolean isSingleElementMessage(Message message) {
        return message != null && message.getParts().size() == 1
            && ((Part) message.getParts().values().iterator().next()).getElementName() != null;
    }

    /**
     * Lists the children of the sequence (or all) of the wrapper element's complex type.
     */
    private static List<UnwrappedPartDetails> unwrap(List<Element> schemas, QName wrapperName) throws WSIFException {
        Element wrapper = findGlobal(schemas, wrapperName, "element");
        if (wrapper == null) {
            throw new WSIFException("Schema element " + wrapperName + " not found");
        }
        Element complexType = child(wrapper, "complexType");
        if (complexType == null && wrapper.hasAttribute("type")) {
            complexType = findGlobal(schemas, resolveQName(wrapper, wrapper.getAttribute("type")), "complexType");
        }
        List<UnwrappedPartDetails> result = new ArrayList<UnwrappedPartDetails>();
        if (complexType == null) {
            return result;
        }
        Element group = child(complexType, "sequence");
        if (group == null) {
            group = child(complexType, "all");
        }
        if (group == null) {
            return result;
        }
        for (Node n = group.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!isXsd(n, "element")) {
                continue;
            }
            Element e = (Element) n;
            UnwrappedPartDetails detail = new UnwrappedPartDetails();
            if (e.hasAttribute("ref")) {
                detail.partName = resolveQName(e, e.getAttribute("ref"));
                Element global = findGlobal(schemas, detail.partName, "element");
                detail.partType = global != null && global.hasAttribute("type")
                    ? resolveQName(global, global.getAttribute("type")) : detail.partName;
            }
            else {
                Element schema = schemaOf(e);
                String form = e.hasAttribute("form") ? e.getAttribute("form") : schema.getAttribute("elementFormDefault");
                String ns = "qualified".equals(form) ? schema.getAttribute("targetNamespace") : "";
                detail.partName = new QName(ns, e.getAttribute("name"));
                detail.partType = e.hasAttribute("type") ? resolveQName(e, e.getAttribute("type")) : detail.partName;
            }
            result.add(detail);
        }
        return result;
    }

    /**
     * Collects the schema elements of the definitions, their WSDL imports and their schema
     * imports, includes and redefines, each once.
     */
    private static List<Element> schemas(Collection<Definition> definitions) {
        List<Element> result = new ArrayList<Element>();
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Definition definition : definitions) {
            collect(definition, result, seen);
        }
        return result;
    }

    private static void collect(Definition definition, List<Element> result, Set<Object> seen) {
        if (definition == null || !seen.add(definition)) {
            return;
        }
        Types types = definition.getTypes();
        if (types != null) {
            for (Object extension : types.getExtensibilityElements()) {
                if (extension instanceof Schema) {
                    collect((Schema) extension, result, seen);
                }
                else if (extension instanceof UnknownExtensibilityElement
                        && isXsd(((UnknownExtensibilityElement) extension).getElement(), "schema")) {
                    result.add(((UnknownExtensibilityElement) extension).getElement());
                }
            }
        }
        for (Object imports : definition.getImports().values()) {
            for (Object wsdlImport : (List<?>) imports) {
                collect(((Import) wsdlImport).getDefinition(), result, seen);
            }
        }
    }

    private static void collect(Schema schema, List<Element> result, Set<Object> seen) {
        if (schema == null || !seen.add(schema)) {
            return;
        }
        result.add(schema.getElement());
        for (Object imports : schema.getImports().values()) {
            for (Object schemaImport : (List<?>) imports) {
                collect(((SchemaImport) schemaImport).getReferencedSchema(), result, seen);
            }
        }
        for (Iterator<?> it = schema.getIncludes().iterator(); it.hasNext();) {
            collect(((SchemaReference) it.next()).getReferencedSchema(), result, seen);
        }
        for (Iterator<?> it = schema.getRedefines().iterator(); it.hasNext();) {
            collect(((SchemaReference) it.next()).getReferencedSchema(), result, seen);
        }
    }

    /**
     * Finds a top-level schema component (element or complexType) by qualified name.
     */
    private static Element findGlobal(List<Element> schemas, QName name, String kind) {
        for (Element schema : schemas) {
            if (!name.getNamespaceURI().equals(schema.getAttribute("targetNamespace"))) {
                continue;
            }
            for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (isXsd(n, kind) && name.getLocalPart().equals(((Element) n).getAttribute("name"))) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isXsd(n, localName)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element schemaOf(Element e) {
        Node n = e;
        while (n != null && !isXsd(n, "schema")) {
            n = n.getParentNode();
        }
        return (Element) n;
    }

    private static boolean isXsd(Node n, String localName) {
        return n != null && n.getNodeType() == Node.ELEMENT_NODE && XSD_NS.equals(n.getNamespaceURI())
            && localName.equals(n.getLocalName());
    }

    /**
     * Resolves a prefixed name against the namespaces in scope at the element.
     */
    public static QName resolveQName(Element context, String prefixedName) {
        int colon = prefixedName.indexOf(':');
        String prefix = colon < 0 ? null : prefixedName.substring(0, colon);
        String ns = context.lookupNamespaceURI(prefix);
        return new QName(ns == null ? "" : ns, prefixedName.substring(colon + 1));
    }
}
