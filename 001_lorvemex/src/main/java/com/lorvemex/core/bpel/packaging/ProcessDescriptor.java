/*
 * Binds the process descriptor XML to fields through JAXB field access and serves its settings
 * through the descriptor interface. Repeated elements land in lists that start empty, and their
 * getters hand out those same lists, so a caller that adds or removes entries changes the
 * descriptor itself. Type mappings are looked up by element or type name, and addTypeMapping
 * replaces a mapping and then calls every registered listener. Listeners are kept only in memory,
 * because JAXB and Java serialization both skip the transient listener field.
 */
package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.config.PropertyMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The descriptor of one process, e.g.
 *
 * <pre>
 * &lt;core:processDescriptor xmlns:core="http://www.lorvemex.com/core"&gt;
 *   &lt;core:property name="timeToLive" value="P1D"/&gt;
 *   &lt;core:processName&gt;Order&lt;/core:processName&gt;
 *   &lt;core:processVersion&gt;1.0&lt;/core:processVersion&gt;
 *   &lt;core:definitionLocation&gt;def&lt;/core:definitionLocation&gt;
 *   &lt;core:processWSDLFile&gt;Order.wsdl&lt;/core:processWSDLFile&gt;
 *   &lt;core:useJaxb&gt;false&lt;/core:useJaxb&gt;
 *   &lt;core:prefix name="tns" namespace="urn:order"/&gt;
 *   &lt;core:partnerLinks&gt;&lt;core:partnerLink name="client"&gt;...&lt;/core:partnerLink&gt;&lt;/core:partnerLinks&gt;
 * &lt;/core:processDescriptor&gt;
 * </pre>
 *
 * Repeated elements: definitionFileName, processWSDLFile, partnerWSDLFile, deploymentFilter,
 * listener, typeMapping, prefix. Single ones: XJCConfigs, logToStorage, backupConfiguration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessDescriptor")
@XmlRootElement(name = ProcessDescriptor.ENTITY_NAME)
public class ProcessDescriptor extends PropertyMap implements IProcessDescriptor {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "processDescriptor";

    /**
     * Built from the NAMESPACE constant this class inherits, with the core prefix. getEntityQName
     * returns this one shared instance.
     */
    public static final QName ENTITY_QNAME = new QName(NAMESPACE, ENTITY_NAME, "core");

    /** Name of the descriptor file in the META-INF folder of a process archive. */
    public static final String FILE_NAME = "processDescriptor.xml";

    private String processName;

    private String processVersion;

    private String definitionLocation;

    @XmlElement(name = "definitionFileName")
    private List<String> definitionFileNames = new ArrayList<String>();

    @XmlElement(name = "processWSDLFile")
    private List<String> processWSDLFiles = new ArrayList<String>();

    @XmlElement(name = "partnerWSDLFile")
    private List<String> partnerWSDLFiles = new ArrayList<String>();

    @XmlElement(name = "deploymentFilter")
    private List<String> deploymentFilters = new ArrayList<String>();

    @XmlElement(name = "listener")
    private List<String> listeners = new ArrayList<String>();

    @XmlElement(name = "XJCConfigs", type = XJCConfigs.class)
    private IXJCConfigs xjcConfigs;

    @XmlElement(name = "typeMapping", type = TypeMapping.class)
    private List<ITypeMapping> typeMappings = new ArrayList<ITypeMapping>();

    /**
     * Both booleans stay false when their logToStorage or useJaxb element is absent.
     */
    private boolean logToStorage;

    private boolean useJaxb;

    @XmlElement(type = PartnerLinks.class)
    private IPartnerLinks partnerLinks;

    @XmlElement(name = "prefix")
    private List<Prefix> prefixes = new ArrayList<Prefix>();

    @XmlElement(type = BackupConfiguration.class)
    private IBackupConfiguration backupConfiguration;

    /**
     * Null until the first addListener call, and null again after Java deserialization, so
     * addTypeMapping checks it before notifying. Registered listeners are not carried over.
     */
    private transient List<IProcessDescriptorListener> descriptorListeners;

    /**
     * A namespace prefix used by the names in the descriptor.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Prefix")
    public static class Prefix implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Read only by getPrefixMap through direct field access, because the class has no
         * accessors.
         */
        @XmlAttribute(required = true)
        private String name;

        @XmlAttribute(required = true)
        private String namespace;
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessVersion() {
        return processVersion;
    }

    public String getDefinitionLocation() {
        return definitionLocation;
    }

    public List<String> getDefinitionFileNames() {
        return definitionFileNames;
    }

    public List<String> getProcessWSDLFiles() {
        return processWSDLFiles;
    }

    public List<String> getPartnerWSDLFiles() {
        return partnerWSDLFiles;
    }

    public List<String> getDeploymentFilters() {
        return deploymentFilters;
    }

    public List<String> getListeners() {
        return listeners;
    }

    public IXJCConfigs getXJCConfigs() {
        return xjcConfigs;
    }

    public List<ITypeMapping> getTypeMappings() {
        return typeMappings;
    }

    /**
     * Gives null both when no mapping matches and when the matching mapping has no class.
     */
    public String getTypeClass(QName typeName) {
        ITypeMapping mapping = findTypeMapping(typeName);
        return mapping != null ? mapping.getTypeClass() : null;
    }

    public void addTypeMapping(QName typeName, String typeClass) {
        // A replacement removes the old entry and appends the new one, so a replaced mapping moves
        // to the end of the list. The old mapping's schema type attributes are lost, because the
        // three-argument constructor leaves them null.
        ITypeMapping existing = findTypeMapping(typeName);
        if (existing != null) {
            typeMappings.remove(existing);
        }
        typeMappings.add(new TypeMapping(typeName.getNamespaceURI(), typeName.getLocalPart(), typeClass));
        // Listeners are called after every add, even a replacement that keeps the same class.
        if (descriptorListeners != null) {
            for (IProcessDescriptorListener listener : descriptorListeners) {
                listener.descriptorUpdated();
            }
        }
    }

    private ITypeMapping findTypeMapping(QName typeName) {
        for (ITypeMapping mapping : typeMappings) {
            // A mapping without a namespace counts as the empty namespace, and QName reports no
            // namespace as the empty string. For example, a mapping with typeName "Order" and no
            // typeNamespace matches new QName("Order") but not new QName("urn:x", "Order"). The
            // first match in list order wins.
            String namespace = mapping.getTypeNamespace() != null ? mapping.getTypeNamespace() : "";
            if (namespace.equals(typeName.getNamespaceURI()) && typeName.getLocalPart().equals(mapping.getTypeName())) {
                return mapping;
            }
        }
        return null;
    }

    public boolean getLogToStorage() {
        return logToStorage;
    }

    public boolean getUseJaxb() {
        return useJaxb;
    }

    public IPartnerLinks getPartnerLinks() {
        return partnerLinks;
    }

    public Map<String, String> getPrefixMap() {
        // Each call builds a fresh map, so changes to it do not reach the descriptor. A repeated
        // prefix name keeps its first position but takes the later namespace: tns=urn:a followed
        // by tns=urn:b gives {tns=urn:b}.
        Map<String, String> prefixMap = new LinkedHashMap<String, String>();
        for (Prefix prefix : prefixes) {
            prefixMap.put(prefix.name, prefix.namespace);
        }
        return prefixMap;
    }

    public IBackupConfiguration getBackupConfiguration() {
        return backupConfiguration;
    }

    public void addListener(IProcessDescriptorListener listener) {
        // The list is created lazily. contains compares by equals, so registering the same
        // listener twice leaves one entry and one call per update.
        if (descriptorListeners == null) {
            descriptorListeners = new ArrayList<IProcessDescriptorListener>();
        }
        if (!descriptorListeners.contains(listener)) {
            descriptorListeners.add(listener);
        }
    }
}
