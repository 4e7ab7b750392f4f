/*
 * Declares the contract for two Axis2 settings, a repository location and a configuration file,
 * whose names the constants spell.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

public interface IAxis2Configs extends IEntity {

    public static final String REPOSITORY = "repositoryLocation";
    public static final String CONFIG_FILE = "configFile";

    public String getRepositoryLocation();

    public void setRepositoryLocation(String repositoryLocation);

    public String getConfigFile();

    public void setConfigFile(String configFile);

}
