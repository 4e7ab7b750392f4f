package com.lorvemex.core.bpel.packaging;

import com.lorvemex.core.config.IPropertyMap;
import com.lorvemex.core.entities.IEntity;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The descriptor of a process in a process archive (META-INF/processDescriptor.xml).
 */
public interface IProcessDescriptor extends IEntity, IPropertyMap {

    /** Returns the process name. */
    String getProcessName();

    /** Returns the process version. */
    String getProcessVersion();

    /** Returns the archive folder holding the .bpel and .wsdl files ("def"). */
    String getDefinitionLocation();

    /** Returns the .bpel files to load; empty for all of the definition location. */
    List<String> getDefinitionFileNames();

    /** Returns the WSDL files of the process's own services (may be empty). */
    List<String> getProcessWSDLFiles();

    /** Returns the WSDL files of the partners (may be empty). */
    List<String> getPartnerWSDLFiles();

    /** Returns the names of the deployers to run; empty for all (never null). */
    List<String> getDeploymentFilters();

    /** Returns the live list of process context listener class names (never null). */
    List<String> getListeners();

    /** Returns the XJC build settings, or null. */
    IXJCConfigs getXJCConfigs();

    /** Returns the live list of type mappings (never null). */
    List<ITypeMapping> getTypeMappings();

    /**
     * Returns the class mapped to the element or type name, or null.
     */
    String getTypeClass(QName typeName);

    /**
     * Maps the name to the class (replacing an earlier mapping of the name) and tells the
     * listeners.
     */
    void addTypeMapping(QName typeName, String typeClass);

    /** Tells whether instance information is logged to storage. */
    boolean getLogToStorage();

    /** Tells whether variables hold JAXB objects rather than XML. */
    boolean getUseJaxb();

    /** Returns the service references bound to partner links, or null. */
    IPartnerLinks getPartnerLinks();

    /** Returns the prefix to namespace map for the names in the descriptor (never null). */
    Map<String, String> getPrefixMap();

    /** Returns the backup settings, or null. */
    IBackupConfiguration getBackupConfiguration();

    /**
     * Adds a listener told of changes of the descriptor.
     */
    void addListener(IProcessDescriptorListener listener);
}
