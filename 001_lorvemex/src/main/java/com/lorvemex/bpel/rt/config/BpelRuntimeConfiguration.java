/*
 * Holds the runtime settings read from XML: three directory paths, a default locale, and nested
 * service-integration, deployment and backup configuration objects. It extends PropertyConfigs,
 * and the constructor registers CONFIG_ID among its source config ids. The three directory getters
 * pass their stored text with those ids to StringUtils.resolvePlaceholders, so callers get the
 * resolved path while the setters and the XML keep the raw text. The other getters return their
 * fields as stored.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.bpel.packaging.BackupConfiguration;
import com.lorvemex.core.bpel.packaging.IBackupConfiguration;
import com.lorvemex.core.jaxb.LocaleAdapter;
import com.lorvemex.core.utilities.PropertyConfigs;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BpelRuntimeConfiguration", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "" + BpelRuntimeConfiguration.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BpelRuntimeConfiguration extends PropertyConfigs implements IBpelRuntimeConfiguration {

    public static final String ENTITY_NAME = "bpelRuntimeConfiguration";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
    private static final long serialVersionUID = 1L;

    /* Element-based properties */
    @XmlElement
    private String workingDirectory;
    @XmlElement
    private String deploymentDirectory;
    @XmlElement
    private String tempDirectory;
    /**
     * The locale is converted to and from its XML text by LocaleAdapter.
     */
    @XmlJavaTypeAdapter(LocaleAdapter.class)
    private Locale defaultLocale;
    /**
     * The type attribute tells JAXB which class to create for this interface-typed field; the
     * deployment and backup fields below follow the same pattern with their own classes.
     */
    @XmlElement(type = ServiceIntegration.class)
    private IServiceIntegration serviceIntegration;
    @XmlElement(type = DeploymentConfigurations.class)
    private IDeploymentConfigurations deploymentConfigurations;

    @XmlElement(type = BackupConfiguration.class)
    private IBackupConfiguration backupConfiguration;

    public BpelRuntimeConfiguration() {
        // Adds CONFIG_ID to the inherited source id list at construction, so the directory getters
        // resolve placeholders against it.
        getSourceConfigIds().add(CONFIG_ID);
    }

    public String getConfigID() {
        return CONFIG_ID;
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public String getWorkingDirectory() {
        // Resolution runs on every call rather than once, so ids added to getSourceConfigIds later
        // also apply.
        return StringUtils.resolvePlaceholders(workingDirectory, getSourceConfigIds());
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public String getTempDirectory() {
        return StringUtils.resolvePlaceholders(tempDirectory, getSourceConfigIds());
    }

    public void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public IServiceIntegration getServiceIntegration() {
        return serviceIntegration;
    }

    public String getDeploymentDirectory() {
        return StringUtils.resolvePlaceholders(deploymentDirectory, getSourceConfigIds());

    }

    public void setDeploymentDirectory(String deploymentDirectory) {
        this.deploymentDirectory = deploymentDirectory;
    }

    public void setServiceIntegration(IServiceIntegration serviceIntegration) {
        this.serviceIntegration = serviceIntegration;
    }

    public IDeploymentConfigurations getDeploymentConfigurations() {
        return deploymentConfigurations;
    }

    public void setDeploymentConfigurations(IDeploymentConfigurations deploymentConfigurations) {
        this.deploymentConfigurations = deploymentConfigurations;
    }

    public IBackupConfiguration getBackupConfiguration() {
        return backupConfiguration;
    }

    public void setBackupConfiguration(IBackupConfiguration backupConfiguration) {
        this.backupConfiguration = backupConfiguration;
    }

}
