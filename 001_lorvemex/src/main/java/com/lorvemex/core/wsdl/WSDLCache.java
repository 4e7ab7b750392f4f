/*
 * Keeps the WSDL definitions of one process and answers the runtime's lookups against them. A
 * successful load reads the document, and register then collects it and its imports depth-first
 * and drops any earlier copy with the same document base URI, together with the index entries that
 * copy owned. It then indexes services by name, plus partner link types and property aliases from
 * the top-level extension elements. Lookups read the copy-on-write list and the concurrent maps
 * without locking, while register is synchronized so two loads cannot interleave their
 * replace-and-index steps. Lookups chain: partner link role to port type, port type to services,
 * and service to ports to operations.
 */
package com.lorvemex.core.wsdl;

import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;
import com.lorvemex.core.bpel1_1.varprop.IVariablePropertyAlias1_1;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.WSDLUtils.UnwrappedPartDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * In-memory WSDL cache of a process. Loading a WSDL indexes its services and, from the BPEL
 * extension elements at the top of each definition, the partner link types (BPEL 1.1
 * {@code plnk} and BPEL 2.0 {@code plnktype}) and the property aliases (BPEL 1.1 {@code bpws} and
 * BPEL 2.0 {@code vprop}). Reloading a document replaces its earlier copy.
 */
public class WSDLCache implements IWSDLCache {

    private static final Logger logger = Logger.getLogger(WSDLCache.class);

    /** BPEL 1.1 partner link type namespace. */
    public static final String NS_PLNK_1_1 = "http://schemas.xmlsoap.org/ws/2003/05/partner-link/";
    /** BPEL 2.0 partner link type namespace. */
    public static final String NS_PLNK_2_0 = "http://docs.oasis-open.org/wsbpel/2.0/plnktype";
    /** BPEL 1.1 namespace, which holds its properties and property aliases. */
    public static final String NS_BPWS_1_1 = "http://schemas.xmlsoap.org/ws/2003/03/business-process/";
    /** BPEL 2.0 variable property namespace. */
    public static final String NS_VPROP_2_0 = "http://docs.oasis-open.org/wsbpel/2.0/varprop";

    /**
     * Each alias kind is both the attribute name index looks for on a propertyAlias element and
     * the first segment of an alias key.
     */
    private static final String MESSAGE_TYPE = "messageType";
    private static final String ELEMENT = "element";
    private static final String TYPE = "type";

    /** Every definition, imported ones included, each document once. */
    private final List<Definition> definitions = new CopyOnWriteArrayList<Definition>();

    /** Definition declaring each service. */
    private final Map<QName, Definition> serviceDefinitions = new ConcurrentHashMap<QName, Definition>();

    /** Port type of each role, by partner link type. */
    private final Map<QName, Map<String, QName>> partnerLinkTypes = new ConcurrentHashMap<QName, Map<String, QName>>();

    /** Property aliases by {@link #aliasKey}. */
    private final Map<String, IVariablePropertyAlias> aliases = new ConcurrentHashMap<String, IVariablePropertyAlias>();

    /** Definition that last indexed each partner link type and alias key. */
    private final Map<Object, Definition> owners = new ConcurrentHashMap<Object, Definition>();

    /**
     * Filled only through setUnwrappedPartDetails; register never touches it, so entries survive a
     * reload of the WSDL that defined the message.
     */
    private final Map<QName, List<UnwrappedPartDetails>> unwrappedPartDetails =
        new ConcurrentHashMap<QName, List<UnwrappedPartDetails>>();

    @Override
    public Definition loadWSDL(String location) {
        try {
            // Register runs only after a successful read, so a read failure is logged, returns
            // null and leaves the cache as it was.
            return register(WSDLUtils.createWSDLReader().readWSDL(location));
        }
        catch (WSDLException | RuntimeException e) {
            logger.log(800, "Cannot read WSDL " + location + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public Definition loadWSDL(String base, String location) {
        // Without a base folder, the location is read as given.
        if (base == null) {
            return loadWSDL(location);
        }
        // The trailing slash makes relative locations resolve inside the folder: base "/data/proc"
        // gives "file:/data/proc/", and "a.wsdl" then resolves to "file:/data/proc/a.wsdl" rather
        // than "file:/data/a.wsdl".
        String context = new File(base).toURI().toString();
        if (!context.endsWith("/")) {
            context += "/";
        }
        try {
            return register(WSDLUtils.createWSDLReader().readWSDL(context, location));
        }
        catch (WSDLException | RuntimeException e) {
            logger.log(300, "Cannot read WSDL " + location + " relative to " + context + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public Collection<Definition> getDefinitions() {
        // A read-only view over the live list: callers cannot change it, but later loads show
        // through it.
        return Collections.unmodifiableList(definitions);
    }

    @Override
    public Definition getDefinition(QName serviceName) {
        // ConcurrentHashMap rejects null keys, so a null name is answered with null directly.
        return serviceName == null ? null : serviceDefinitions.get(serviceName);
    }

    @Override
    public List<Definition> getDefinitionsByPortType(QName portType) {
        // Two groups keep definitions that bind the port type ahead of those that only declare it,
        // each in load order; with A declaring P and B binding it, the result is [B, A].
        List<Definition> binding = new ArrayList<Definition>();
        List<Definition> other = new ArrayList<Definition>();
        if (portType != null) {
            for (Definition definition : definitions) {
                PortType declared = definition.getPortTypes().containsKey(portType) ? definition.getPortType(portType) : null;
                boolean bound = false;
                for (Object b : definition.getBindings().values()) {
                    // The OR-assignment lets any one binding of the port type mark the definition
                    // as binding it.
                    bound |= ((Binding) b).getPortType() != null && portType.equals(((Binding) b).getPortType().getQName());
                }
                if (bound) {
                    binding.add(definition);
                }
                else if (declared != null && !declared.isUndefined()) {
                    // A definition that binds the port type is placed only in the first group,
                    // even if it also declares it.
                    other.add(definition);
                }
            }
        }
        binding.addAll(other);
        return binding;
    }

    @Override
    public QName getPortType(QName partnerLinkType, String role) {
        Map<String, QName> roles = partnerLinkType == null ? null : partnerLinkTypes.get(partnerLinkType);
        // A null at any step, whether partner link type, unknown type or role, yields null.
        return roles == null || role == null ? null : roles.get(role);
    }

    @Override
    public List<PortType> getPortType(QName serviceName, QName portType) {
        List<PortType> result = new ArrayList<PortType>();
        // With a null port type, every defined port type reached through the service's ports is
        // returned, each once.
        Definition definition = getDefinition(serviceName);
        Service service = definition == null ? null : definition.getService(serviceName);
        if (service != null) {
            for (Object port : service.getPorts().values()) {
                Binding binding = ((Port) port).getBinding();
                PortType type = binding == null ? null : binding.getPortType();
                // Ports without a binding, and port types marked undefined, are skipped.
                if (type != null && !type.isUndefined() && (portType == null || portType.equals(type.getQName()))
                        && !result.contains(type)) {
                    result.add(type);
                }
            }
        }
        return result;
    }

    @Override
    public Collection<QName> getServices(QName portType) {
        Set<QName> result = new LinkedHashSet<QName>();
        if (portType == null) {
            // An empty set is returned for a null port type, not null.
            return result;
        }
        // The linked set merges a service that has several matching ports and keeps first-found
        // order, which getServiceName relies on for its fallback.
        for (Definition definition : definitions) {
            for (Object service : definition.getServices().values()) {
                for (Object port : ((Service) service).getPorts().values()) {
                    Binding binding = ((Port) port).getBinding();
                    if (binding != null && binding.getPortType() != null && portType.equals(binding.getPortType().getQName())) {
                        result.add(((Service) service).getQName());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public QName getServiceName(QName partnerLinkType, String partnerLinkName, String role) {
        // A null or unknown partner link type or role leads to a null port type, so no services
        // match and the result is null.
        Collection<QName> services = getServices(getPortType(partnerLinkType, role));
        if (services.isEmpty()) {
            return null;
        }
        for (QName service : services) {
            // Only local parts are compared, so with services {urn:a}Shipping and {urn:a}Billing
            // and link name "Billing", {urn:a}Billing is chosen; a null link name never matches.
            if (service.getLocalPart().equals(partnerLinkName)) {
                return service;
            }
        }
        // With no name match, the first service in load order is taken.
        return services.iterator().next();
    }

    @Override
    public Service getService(QName partnerLinkType, String partnerLinkName, String role) {
        QName serviceName = getServiceName(partnerLinkType, partnerLinkName, role);
        Definition definition = getDefinition(serviceName);
        // getDefinition tolerates a null service name, so a missing service falls through to null.
        return definition == null ? null : definition.getService(serviceName);
    }

    @Override
    public boolean isValidCallCombination(QName portType, QName serviceName, String operation) {
        // The port type is checked first, because getPortType would take a null one as "any port
        // type" and accept an operation found on any port of the service.
        return portType != null && getOperation(serviceName, portType, operation) != null;
    }

    @Override
    public Operation getOperation(QName serviceName, QName portType, String operation) {
        for (PortType type : getPortType(serviceName, portType)) {
            // No input or output names are passed, so the lookup asks by operation name alone; the
            // first defined match in port order wins.
            Operation found = type.getOperation(operation, null, null);
            if (found != null && !found.isUndefined()) {
                return found;
            }
        }
        return null;
    }

    @Override
    public Message getMessage(QName messageName) {
        for (Definition definition : definitions) {
            // Definitions are searched in load order, and the first one holding a defined message
            // of that name answers.
            Message message = (Message) definition.getMessages().get(messageName);
            if (message != null && !message.isUndefined()) {
                return message;
            }
        }
        return null;
    }

    @Override
    public IVariablePropertyAlias getAliasForMessageType(QName property, QName messageType) {
        // All three alias getters share aliasKey, so an alias only matches the kind it was indexed
        // under.
        return aliases.get(aliasKey(MESSAGE_TYPE, property, messageType));
    }

    @Override
    public IVariablePropertyAlias getAliasForElement(QName property, QName element) {
        return aliases.get(aliasKey(ELEMENT, property, element));
    }

    @Override
    public IVariablePropertyAlias getAliasForType(QName property, QName type) {
        return aliases.get(aliasKey(TYPE, property, type));
    }

    @Override
    public List<UnwrappedPartDetails> getUnwrappedPartDetails(QName messageName) {
        // Same null guard as getDefinition.
        return messageName == null ? null : unwrappedPartDetails.get(messageName);
    }

    @Override
    public void setUnwrappedPartDetails(QName messageName, List<UnwrappedPartDetails> details) {
        // Passing null details removes the entry, since ConcurrentHashMap cannot store null.
        if (details == null) {
            unwrappedPartDetails.remove(messageName);
        }
        else {
            unwrappedPartDetails.put(messageName, details);
        }
    }

    /**
     * Adds the definition and its imports, replacing earlier copies of the same documents, and
     * indexes their services, partner link types and property aliases.
     */
    private synchronized Definition register(Definition root) {
        List<Definition> loaded = new ArrayList<Definition>();
        // The identity set keeps one document object from being collected twice within this load.
        collect(root, loaded, Collections.newSetFromMap(new IdentityHashMap<Definition, Boolean>()));
        for (Definition definition : loaded) {
            String uri = definition.getDocumentBaseURI();
            for (Definition old : definitions) {
                // A definition with no document base URI never matches, so it is added alongside
                // any earlier copies instead of replacing one.
                if (uri != null && uri.equals(old.getDocumentBaseURI())) {
                    // Removing while looping is allowed because the copy-on-write list iterates a
                    // snapshot.
                    definitions.remove(old);
                    // Drops every service entry that points to the old copy, so services absent
                    // from the new copy disappear.
                    serviceDefinitions.values().removeAll(Collections.singleton(old));
                    // Owner keys are QNames for partner link types and strings for aliases, so
                    // each key is removed from both maps and only the matching map holds it.
                    for (Map.Entry<Object, Definition> owner : owners.entrySet()) {
                        if (owner.getValue() == old) {
                            partnerLinkTypes.remove(owner.getKey());
                            aliases.remove(owner.getKey());
                            owners.remove(owner.getKey());
                        }
                    }
                }
            }
            // Services, partner link types and aliases are indexed only after the old copy's
            // entries are gone, so the new copy's entries are not removed.
            definitions.add(definition);
            for (Object service : definition.getServices().values()) {
                // A service name declared in two documents maps to whichever was registered last.
                serviceDefinitions.put(((Service) service).getQName(), definition);
            }
            for (Object extension : definition.getExtensibilityElements()) {
                // Only unknown extension elements carry a raw DOM element to read; other extension
                // types are skipped.
                if (extension instanceof UnknownExtensibilityElement) {
                    index(definition, ((UnknownExtensibilityElement) extension).getElement());
                }
            }
        }
        // The root is returned even though all its imports were registered as well.
        return root;
    }

    private static void collect(Definition definition, List<Definition> result, Set<Definition> seen) {
        // Stops cycles such as A importing B importing A, and skips imports whose definition is
        // null.
        if (definition == null || !seen.add(definition)) {
            return;
        }
        result.add(definition);
        // Imports are grouped in lists per namespace, hence the nested loop; recursion makes the
        // order depth-first with the root first.
        for (Object imports : definition.getImports().values()) {
            for (Object wsdlImport : (List<?>) imports) {
                collect(((Import) wsdlImport).getDefinition(), result, seen);
            }
        }
    }

    /**
     * Indexes one top-level extension element if it is a partner link type or a property alias.
     */
    private void index(Definition definition, Element element) {
        String ns = element.getNamespaceURI();
        String name = element.getLocalName();
        // Both BPEL versions share the element name and differ only in namespace.
        if ("partnerLinkType".equals(name) && (NS_PLNK_1_1.equals(ns) || NS_PLNK_2_0.equals(ns))) {
            Map<String, QName> roles = new ConcurrentHashMap<String, QName>();
            for (Element role : children(element, ns, "role")) {
                // BPEL 2.0 names the port type in an attribute, BPEL 1.1 in a portType child.
                Element holder = role;
                // DOM returns an empty string for a missing attribute, so "no port type" is tested
                // with isEmpty.
                String portType = role.getAttribute("portType");
                // A portType child overrides the attribute; with several children, the last one
                // wins.
                for (Element child : children(role, ns, "portType")) {
                    holder = child;
                    portType = child.getAttribute("name");
                }
                // A role with no port type is left out of the map, so getPortType returns null for
                // it.
                if (!portType.isEmpty()) {
                    // The prefix is resolved on the element that holds the name, since that
                    // element's namespace scope defines the prefix.
                    roles.put(role.getAttribute("name"), WSDLUtils.resolveQName(holder, portType));
                }
            }
            // The key joins the definition's target namespace with the name attribute.
            QName key = new QName(definition.getTargetNamespace(), element.getAttribute("name"));
            // A later document with the same key replaces the entry and becomes its owner, so only
            // that document's reload removes it.
            partnerLinkTypes.put(key, roles);
            owners.put(key, definition);
        }
        else if ("propertyAlias".equals(name) && (NS_BPWS_1_1.equals(ns) || NS_VPROP_2_0.equals(ns))) {
            // The property name's prefix is resolved against the propertyAlias element itself.
            QName property = WSDLUtils.resolveQName(element, element.getAttribute("propertyName"));
            // BPEL 1.1 gives the query as an attribute, BPEL 2.0 as the text of a query child.
            String query = element.hasAttribute("query") ? element.getAttribute("query") : null;
            for (Element child : children(element, ns, "query")) {
                // A query child overrides the attribute, and its text is trimmed; with several
                // children, the last one wins.
                query = child.getTextContent().trim();
            }
            // The part is null when the attribute is absent, as the query is.
            String part = element.hasAttribute("part") ? element.getAttribute("part") : null;
            for (String kind : new String[] {MESSAGE_TYPE, ELEMENT, TYPE}) {
                // One element may be indexed under several kinds: with both messageType and
                // element attributes, it is stored under two keys, each with its own alias object.
                if (element.hasAttribute(kind)) {
                    String key = aliasKey(kind, property, WSDLUtils.resolveQName(element, element.getAttribute(kind)));
                    aliases.put(key, new PropertyAlias(part, query));
                    owners.put(key, definition);
                }
            }
        }
    }

    private static String aliasKey(String kind, QName property, QName target) {
        // QName prints as "{namespace}local", so a key looks like
        // "messageType|{urn:a}orderId|{urn:a}OrderMsg".
        return kind + '|' + property + '|' + target;
    }

    private static List<Element> children(Element parent, String ns, String localName) {
        List<Element> result = new ArrayList<Element>();
        // Only direct children are examined, not deeper descendants; ns is one of the class
        // constants here, so it is never null.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && ns.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /**
     * A property alias read from WSDL. The query is kept as a string for both BPEL versions.
     */
    private static final class PropertyAlias implements IVariablePropertyAlias1_1 {

        /**
         * Either field may be null when the WSDL element did not give it.
         */
        private final String part;
        private final String query;

        PropertyAlias(String part, String query) {
            this.part = part;
            this.query = query;
        }

        @Override
        public String getPart() {
            return part;
        }

        @Override
        public String getQuery() {
            return query;
        }
    }
}
