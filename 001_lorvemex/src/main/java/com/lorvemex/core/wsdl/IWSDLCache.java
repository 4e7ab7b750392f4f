package com.lorvemex.core.wsdl;

import com.lorvemex.core.bpel.varprop.IVariablePropertyAlias;
import com.lorvemex.core.utilities.WSDLUtils.UnwrappedPartDetails;

import java.util.Collection;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * The WSDLs of one process: the definitions it loaded (with their imports), and what the runtime
 * looks up in them: services, port types, operations, messages, BPEL partner link types and
 * property aliases.
 */
public interface IWSDLCache {

    /**
     * Reads and caches a WSDL given by URL or file path; null if it cannot be read.
     */
    Definition loadWSDL(String location);

    /**
     * Reads and caches a WSDL whose location is relative to the base folder (an absolute location
     * is taken as is); null if it cannot be read.
     */
    Definition loadWSDL(String base, String location);

    /**
     * Returns every cached definition, imported ones included.
     */
    Collection<Definition> getDefinitions();

    /**
     * Returns the definition that declares the service, or null.
     */
    Definition getDefinition(QName serviceName);

    /**
     * Returns the definitions that declare or bind the port type themselves (imports not
     * searched), those binding it first; empty if none.
     */
    List<Definition> getDefinitionsByPortType(QName portType);

    /**
     * Returns the port type of a role of a partner link type, or null.
     */
    QName getPortType(QName partnerLinkType, String role);

    /**
     * Returns the port types of the service's ports that have the given name (all of them when the
     * name is null); empty if none.
     */
    List<PortType> getPortType(QName serviceName, QName portType);

    /**
     * Returns the names of the services with a port bound to the port type; empty if none.
     */
    Collection<QName> getServices(QName portType);

    /**
     * Returns the service that offers the port type of the role: the only one, else the one
     * named like the partner link, else the first. Null when no service offers it.
     */
    QName getServiceName(QName partnerLinkType, String partnerLinkName, String role);

    /**
     * Returns the service {@link #getServiceName} names, or null.
     */
    Service getService(QName partnerLinkType, String partnerLinkName, String role);

    /**
     * Tells whether the service has a port of the port type and that port type has the operation.
     */
    boolean isValidCallCombination(QName portType, QName serviceName, String operation);

    /**
     * Returns the operation of the port type as the service offers it, or null.
     */
    Operation getOperation(QName serviceName, QName portType, String operation);

    /**
     * Returns the defined message of that name, or null.
     */
    Message getMessage(QName messageName);

    /**
     * Returns the alias of the property for the message type, or null.
     */
    IVariablePropertyAlias getAliasForMessageType(QName property, QName messageType);

    /**
     * Returns the alias of the property for the element, or null.
     */
    IVariablePropertyAlias getAliasForElement(QName property, QName element);

    /**
     * Returns the alias of the property for the schema type, or null.
     */
    IVariablePropertyAlias getAliasForType(QName property, QName type);

    /**
     * Returns the unwrapped part details stored for the message, or null.
     */
    List<UnwrappedPartDetails> getUnwrappedPartDetails(QName messageName);

    /**
     * Stores the unwrapped part details of the message (null removes them).
     */
    void setUnwrappedPartDetails(QName messageName, List<UnwrappedPartDetails> details);
}
