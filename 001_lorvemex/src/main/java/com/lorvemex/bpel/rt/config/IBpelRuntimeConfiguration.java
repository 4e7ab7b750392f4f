/*
 * Declares the runtime configuration contract: directory paths, a default locale, and nested
 * service-integration, deployment and backup objects, combined with property configs and entity
 * identity.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.bpel.packaging.IBackupConfiguration;
import com.lorvemex.core.config.IPropertyConfigs;
import com.lorvemex.core.entities.IEntity;

import java.util.Locale;

public interface IBpelRuntimeConfiguration extends
IPropertyConfigs, IEntity {

    /**
     * BpelRuntimeConfiguration registers this id as a source config id and returns it from
     * getConfigID.
     */
    public static final String CONFIG_ID = "bpelRuntimeConfiguration";
    public static final String WORKING_DIRECTORY = "workingDirectory";
    public static final String DEFAULT_LOCALE = "defaultLocale";
    public static final String SERVICE_INTEGRATION = "serviceIntegration";
    public static final String DEPLOYMENT_CONFIGURATIONS = "deploymentConfigurations";
    
    /**
     * Unlike the field-name constants above, this is a dotted property key.
     */
    public static final String BPEL_DEPLOYMENT_DIRECTORY_SCANNER_INTERVAL = "Bpel.Deploy.ScanInterval";
    
    public Locale getDefaultLocale();

    public void setDefaultLocale(Locale defaultLocale);

    /**
     * In BpelRuntimeConfiguration the three directory getters return the value after placeholder
     * resolution, not the text passed to the setter.
     */
    public String getWorkingDirectory();

    public void setWorkingDirectory(String workingDirectory);

    public String getDeploymentDirectory();

    public void setDeploymentDirectory(String deploymentDirectory);

    public String getTempDirectory();

    public void setTempDirectory(String tempDirectory);

    public IServiceIntegration getServiceIntegration();

    public void setServiceIntegration(IServiceIntegration serviceIntegration);

    public IDeploymentConfigurations getDeploymentConfigurations();

    public void setDeploymentConfigurations(IDeploymentConfigurations deploymentConfigurations);

    public IBackupConfiguration getBackupConfiguration();

    public void setBackupConfiguration(IBackupConfiguration backupConfiguration);

}
